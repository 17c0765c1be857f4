/*
 * Card that stays hidden until an ad is rendered into it. Each constructor inflates
 * layout_native_ads into the card, binds its child views and hides it; setData asks the
 * NativeAdManager to render an ad and swaps the result into adsRoot.
 */
package com.core.imosys.ui.custom;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.mediation.NativeAdManager;
import app.options.Options;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ios12style.notificationcenter.R;

public class NativeAdsView extends CardView {

	@BindView(R.id.ads_icon)
	ImageView adsIcon;
	@BindView(R.id.ads_title)
	TextView  adsTitle;
	@BindView(R.id.ads_install)
	Button    adsInstall;
	@BindView(R.id.ads_root)
	CardView  adsRoot;

	private NativeAdManager adManager;
	private Context context;

	public NativeAdsView(Context context) {
		super(context);
		init(context);
	}

	public NativeAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NativeAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflation attaches to this card, so rootView is the card itself and binding finds the
		// ids inside the inflated layout.
		View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_native_ads, this, true);
		ButterKnife.bind(this, rootView);
		setVisibility(GONE);
	}

	public void setData(NativeAdManager adManager) {
		this.adManager = adManager;
		// A null manager leaves the card's content and visibility unchanged.
		if (this.adManager != null) {
			// The builder pairs the layout with the ids of its body, ad-choices, cover, icon,
			// title and call-to-action views for renderAd.
			View view = this.adManager.renderAd(new Options.Builder(R.layout.layout_native_ads)
					                                 .setBodyViewId(R.id.ads_sponsor_name)
					                                 .setAdChoicesViewId(R.id.ads_adchoice)
					                                 .setCoverViewId(R.id.ads_cover)
					                                 .setIconViewId(R.id.ads_icon)
					                                 .setTitleViewId(R.id.ads_title)
					                                 .setCallToActionViewId(R.id.ads_install)
					                                 .build());
			// The earlier ad is cleared first; if renderAd returns null the root stays empty and
			// visibility is left as it was.
			adsRoot.removeAllViews();
			if (view != null) {
				adsRoot.addView(view);
				setVisibility(VISIBLE);
			}
		}
	}
}
