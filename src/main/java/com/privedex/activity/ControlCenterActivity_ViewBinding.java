/*
 * Fills the view fields of a ControlCenterActivity from a root view and clears them again, in the
 * form ButterKnife.bind uses for that activity. The constructor looks up each id under source and
 * casts it to the field's type. The quoted name identifies the field in the error ButterKnife
 * raises when a view is missing or of another type. unbind sets every bound field back to null and
 * may run only once.
 */
package com.privedex.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;

import com.ios12style.notificationcenter.R;

import butterknife.internal.Utils;

public class ControlCenterActivity_ViewBinding
  implements Unbinder
{
  /**
   * Non-null from construction until unbind; null here means the bindings were already cleared.
   */
  private ControlCenterActivity target;
  
  /**
   * source is the view tree that is searched. The target's fields are written directly from here,
   * so they cannot be private.
   */
  public ControlCenterActivity_ViewBinding(ControlCenterActivity target, View source)
  {
    this.target = target;
    
    target.bottom_container_1 = Utils.findViewAsType(source, R.id.bottom_container_1, "field 'bottom_container_1'", FrameLayout.class);
    target.bottom_container_2 = Utils.findViewAsType(source, R.id.bottom_container_2, "field 'bottom_container_2'", FrameLayout.class);
    target.center_container_1 = Utils.findViewAsType(source, R.id.center_container_1, "field 'center_container_1'", LinearLayout.class);
    target.bottom_container_11 = Utils.findViewAsType(source, R.id.bottom_container_11, "field 'bottom_container_11'", FrameLayout.class);
    target.bottom_container_12 = Utils.findViewAsType(source, R.id.bottom_container_12, "field 'bottom_container_12'", FrameLayout.class);
    target.bottom_container_13 = Utils.findViewAsType(source, R.id.bottom_container_13, "field 'bottom_container_13'", FrameLayout.class);
    target.center_container_2 = Utils.findViewAsType(source, R.id.center_container_2, "field 'center_container_2'", LinearLayout.class);
    target.center_container_21 = Utils.findViewAsType(source, R.id.center_container_21, "field 'center_container_21'", FrameLayout.class);
    target.center_container_22 = Utils.findViewAsType(source, R.id.center_container_22, "field 'center_container_22'", FrameLayout.class);
    target.iv_brightness = Utils.findViewAsType(source, R.id.iv_brightness, "field 'iv_brightness'", ImageView.class);
    target.iv_volume = Utils.findViewAsType(source, R.id.iv_volume, "field 'iv_volume'", ImageView.class);
    // The field is sb_Brightness but the id is sb_brightness; the ids, not the field names, must
    // match the layout.
    target.sb_Brightness = Utils.findViewAsType(source, R.id.sb_brightness, "field 'sb_Brightness'", SeekBar.class);
    target.sb_Brightness_bg = Utils.findViewAsType(source, R.id.sb_brightness_bg, "field 'sb_Brightness_bg'", ImageView.class);
    target.sb_Volume = Utils.findViewAsType(source, R.id.sb_volume, "field 'sb_Volume'", SeekBar.class);
    target.sb_Volume_bg = Utils.findViewAsType(source, R.id.sb_volume_bg, "field 'sb_Volume_bg'", ImageView.class);
    target.top_container_1 = Utils.findViewAsType(source, R.id.top_container_1, "field 'top_container_1'", LinearLayout.class);
    target.top_container_11 = Utils.findViewAsType(source, R.id.top_container_11, "field 'top_container_11'", FrameLayout.class);
    target.top_container_12 = Utils.findViewAsType(source, R.id.top_container_12, "field 'top_container_12'", FrameLayout.class);
    target.top_container_13 = Utils.findViewAsType(source, R.id.top_container_13, "field 'top_container_13'", FrameLayout.class);
    target.top_container_14 = Utils.findViewAsType(source, R.id.top_container_14, "field 'top_container_14'", FrameLayout.class);
    target.top_container_2 = Utils.findViewAsType(source, R.id.top_container_2, "field 'top_container_2'", LinearLayout.class);
  }
  
  @Override
  public void unbind()
  {
    // Clearing this.target before the fields makes a second unbind throw instead of silently
    // nulling the fields again.
    ControlCenterActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    // Dropping each reference lets the bound views be released even if the activity object is
    // still referenced.
    target.bottom_container_1 = null;
    target.bottom_container_2 = null;
    target.center_container_1 = null;
    target.bottom_container_11 = null;
    target.bottom_container_12 = null;
    target.bottom_container_13 = null;
    target.center_container_2 = null;
    target.center_container_21 = null;
    target.center_container_22 = null;
    target.iv_brightness = null;
    target.iv_volume = null;
    target.sb_Brightness = null;
    target.sb_Brightness_bg = null;
    target.sb_Volume = null;
    target.sb_Volume_bg = null;
    target.top_container_1 = null;
    target.top_container_11 = null;
    target.top_container_12 = null;
    target.top_container_13 = null;
    target.top_container_14 = null;
    target.top_container_2 = null;
  }
}
