/*
 * Copies the four ad child views found under source into NativeAdsView's bound fields, checking
 * each view's type, and nulls those fields again on unbind.
 */
package com.core.imosys.ui.custom;

import butterknife.internal.Utils;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ios12style.notificationcenter.R;

public class NativeAdsView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private NativeAdsView target;

  public NativeAdsView_ViewBinding(NativeAdsView target, View source) {
    this.target = target;

    // source is the inflated ad layout that NativeAdsView.init passes to ButterKnife.bind.
    target.adsIcon = Utils.findViewAsType(source, R.id.ads_icon, "field 'adsIcon'", ImageView.class);
    target.adsTitle = Utils.findViewAsType(source, R.id.ads_title, "field 'adsTitle'", TextView.class);
    target.adsInstall = Utils.findViewAsType(source, R.id.ads_install, "field 'adsInstall'", Button.class);
    target.adsRoot = Utils.findViewAsType(source, R.id.ads_root, "field 'adsRoot'", CardView.class);
  }

  @Override
  public void unbind() {
    NativeAdsView target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsIcon = null;
    target.adsTitle = null;
    target.adsInstall = null;
    target.adsRoot = null;
  }
}
