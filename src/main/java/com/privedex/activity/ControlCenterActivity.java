/*
 * Shows a full-screen panel with brightness and volume sliders that slides up on open and slides
 * down to close when a touch on the root view ends. onCreate inflates the layout, starts the
 * slide-in, prepares the slide-out whose end calls finish, binds the views and attaches one shared
 * slider listener. That listener sends each value to ConfigManager's screen or volume controller
 * and redraws the fill and icon. Pressing a slider or tile scales its container up, and release
 * bounces it back.
 */
package com.privedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ios12style.notificationcenter.R;

import controls.ConfigManager;

public class ControlCenterActivity
  extends Activity
{
  /**
   * Loaded in onCreate and started by the touch listener on release; its end listener calls
   * finish, so the activity closes only after the panel has slid away.
   */
  Animation hideAnimation;
  ConfigManager controller;
  @BindView(R.id.bottom_container_1)
  FrameLayout bottom_container_1;
  @BindView(R.id.bottom_container_2)
  FrameLayout bottom_container_2;
  /**
   * Found with findViewById in setupRootView, which runs before ButterKnife.bind; both slide
   * animations and the touch listener act on it.
   */
  View rootView;
  @BindView(R.id.center_container_1)
  LinearLayout center_container_1;
  @BindView(R.id.bottom_container_11)
  FrameLayout bottom_container_11;
  @BindView(R.id.bottom_container_12)
  FrameLayout bottom_container_12;
  @BindView(R.id.bottom_container_13)
  FrameLayout bottom_container_13;
  @BindView(R.id.center_container_2)
  LinearLayout center_container_2;
  @BindView(R.id.center_container_21)
  FrameLayout center_container_21;
  @BindView(R.id.center_container_22)
  FrameLayout center_container_22;
  @BindView(R.id.iv_brightness)
  ImageView iv_brightness;
  @BindView(R.id.iv_volume)
  ImageView iv_volume;
  @BindView(R.id.sb_brightness)
  SeekBar sb_Brightness;
  @BindView(R.id.sb_brightness_bg)
  ImageView sb_Brightness_bg;
  @BindView(R.id.sb_volume)
  SeekBar sb_Volume;
  @BindView(R.id.sb_volume_bg)
  ImageView sb_Volume_bg;
  @BindView(R.id.top_container_1)
  LinearLayout top_container_1;
  @BindView(R.id.top_container_11)
  FrameLayout top_container_11;
  @BindView(R.id.top_container_12)
  FrameLayout top_container_12;
  @BindView(R.id.top_container_13)
  FrameLayout top_container_13;
  @BindView(R.id.top_container_14)
  FrameLayout top_container_14;
  @BindView(R.id.top_container_2)
  LinearLayout top_container_2;
  
  /**
   * One listener serves both sliders and tells them apart by view id; any id other than
   * sb_brightness is handled as the volume slider.
   */
  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
  {
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
      if (seekBar.getId() == R.id.sb_brightness)
      {
        // Drawable levels run from 0 to 10000, so the fill is scaled to that range: progress 50 of
        // max 100 gives level 5000.
        ControlCenterActivity.this.sb_Brightness_bg.getDrawable().setLevel((int)(progress * 10000.0F / seekBar.getMax()));
        ControlCenterActivity.this.controller.getScreenController().setBrightness(seekBar.getProgress());
        int max = seekBar.getMax();
        // With max 100, exactly 100 shows the full icon, 50 to 99 the second, 10 to 49 the first
        // and 0 to 9 the lowest. The divisions are integer, so max 255 gives cut-offs of 127 and
        // 25.
        if (progress == max) {
          ControlCenterActivity.this.iv_brightness.setImageResource(R.drawable.ic_brightness);
        } else if (progress >= max / 2) {
          ControlCenterActivity.this.iv_brightness.setImageResource(R.drawable.ic_brightness_2);
        } else if (progress >= max / 10) {
          ControlCenterActivity.this.iv_brightness.setImageResource(R.drawable.ic_brightness_1);
        } else if (progress >= 0) {
          ControlCenterActivity.this.iv_brightness.setImageResource(R.drawable.ic_brightness_0);
        }
      }
      else
      {
        ControlCenterActivity.this.sb_Volume_bg.getDrawable().setLevel((int)(progress * 10000.0F / seekBar.getMax()));
        ControlCenterActivity.this.controller.getVolumeController().setMusicVolumePercent(progress);
        // With max 15 the integer divisions give 10 and 5: 10 to 15 show the full icon, 5 to 9 the
        // second, 1 to 4 the first and only 0 the mute icon.
        int max = seekBar.getMax();
        // Two thirds of max and up show the full icon, a third and up the second icon.
        if (progress >= max * 2 / 3) {
          ControlCenterActivity.this.iv_volume.setImageResource(R.drawable.ic_volume);
        } else if (progress >= max / 3) {
          ControlCenterActivity.this.iv_volume.setImageResource(R.drawable.ic_volume_2);
        } else if (progress > 0) {
          ControlCenterActivity.this.iv_volume.setImageResource(R.drawable.ic_volume_1);
        } else if (progress == 0) {
          ControlCenterActivity.this.iv_volume.setImageResource(R.drawable.ic_volume_mute);
        }
      }
    }
    
    // Grows the slider's parent container to 1.06 times over 200 ms while the slider is held. An
    // id matching neither slider leaves view null, and nothing animates.
    public void onStartTrackingTouch(SeekBar seekBar) {
      View view = null;
      int i = seekBar.getId();
      if (i == R.id.sb_brightness)
        view = (View)ControlCenterActivity.this.sb_Brightness.getParent();
      else if (i == R.id.sb_volume) {
        view = (View)ControlCenterActivity.this.sb_Volume.getParent();
      }

      if (view != null) {
        view.animate().scaleX(1.06f).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
        view.animate().scaleY(1.06f).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
      }


    }
    
    public void onStopTrackingTouch(SeekBar seekBar) {
      View view = null;
      int i = seekBar.getId();
      if (i == R.id.sb_brightness)
        view = (View)ControlCenterActivity.this.sb_Brightness.getParent();
      else if (i == R.id.sb_volume) {
        view = (View)ControlCenterActivity.this.sb_Volume.getParent();
      }

      if (view != null) {
        // Cancelling the unfinished grow first lets the 100 ms bounce back to full size start from
        // wherever the grow had reached.
        view.animate().cancel();
        view.animate().scaleX(1.0f).setDuration(100L).setInterpolator(new BounceInterpolator()).start();
        view.animate().scaleY(1.0f).setDuration(100L).setInterpolator(new BounceInterpolator()).start();
      }
    }
  };
  
  /**
   * For the two root ids, a down event (action 0) returns true, so the rest of the gesture keeps
   * arriving here. The up event (action 1) starts the slide-out and then falls through to the
   * shared release animation below.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    public boolean onTouch(View view, MotionEvent motionEvent) {
      boolean consumed = true;
      int action = motionEvent.getAction();
      if (view.getId() == R.id.root_view_parent || view.getId() == R.id.root_view) {
        if (action == 0) {
          return consumed;
        }
        if (action == 1) {
          rootView.startAnimation(hideAnimation);
        }
      }

      // Press feedback dims the touched view to 80% and scales its grandparent to 1.06. The
      // top_container_11 to 14 tiles skip scaling themselves, so only their grandparent grows.
      if (action == 0) {
        view.animate().alpha(0.8f).start();
        if (view.getId() != R.id.top_container_11 && view.getId() != R.id.top_container_12 && view.getId() != R.id.top_container_13 && view.getId() != R.id.top_container_14) {
          view.animate().scaleX(1.06f).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
          view.animate().scaleY(1.06f).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
        }
        ((View)view.getParent().getParent()).animate().scaleX(1.06f).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
        ((View)view.getParent().getParent()).animate().scaleY(1.06f).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
      } else if (action == 1) {
        // Release cancels the press animation before restoring full opacity and size, with the
        // same reset for the grandparent.
        view.animate().cancel();
        view.animate().alpha(1.0f).start();
        if (view.getId() != R.id.top_container_11 && view.getId() != R.id.top_container_12 && view.getId() != R.id.top_container_13 && view.getId() != R.id.top_container_14) {
          view.animate().scaleX(1.0f).setDuration(100L).setInterpolator(new BounceInterpolator()).start();
          view.animate().scaleY(1.0f).setDuration(100L).setInterpolator(new BounceInterpolator()).start();
        }
        ((View)view.getParent().getParent()).animate().cancel();
        ((View)view.getParent().getParent()).animate().scaleX(1.0f).setDuration(100L).setInterpolator(new BounceInterpolator()).start();
        ((View)view.getParent().getParent()).animate().scaleY(1.0f).setDuration(100L).setInterpolator(new BounceInterpolator()).start();
      }
      return false;
    }
  };
    /**
     * Must run after setContentView so that root_view can be found. It attaches the touch listener
     * and plays the slide-in.
     */
    private void setupRootView() {
    this.rootView = findViewById(R.id.root_view);
    this.rootView.setOnTouchListener(this.touchListener);
    this.rootView.startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.cc_slide_bottom_in));
  }
  
  /**
   * Called when the slide-out ends; the no-transition animations replace the default activity
   * transition because the panel has already left the screen.
   */
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.notrans_activity,
            R.anim.notrans_activity);
  }
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The flag value is applied only on API 19 and up. The listener restores the same flags
    // whenever a visibility change arrives with bit 4 cleared.
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().getDecorView().setSystemUiVisibility(5894);
      final View decorView = getWindow().getDecorView();
      decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          if ((visibility & 4) == 0) {
            decorView.setSystemUiVisibility(5894);
          }
        }
      });
    }
    setContentView(R.layout.activity_controlcenter);
    setupRootView();
    hideAnimation = AnimationUtils.loadAnimation(
            this, R.anim.cc_slide_bottom_out);
    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
      }
      
      public void onAnimationRepeat(Animation animation) {
      }
      
      public void onAnimationEnd(Animation animation) {
        finish();
      }
    });
    // The annotated fields stay null until this binding, so the slider listeners can only be
    // attached after it.
    ButterKnife.bind(this);
    controller = ConfigManager.getInstance(this);
    sb_Brightness.setOnSeekBarChangeListener(seekBarListener);
    sb_Volume.setOnSeekBarChangeListener(seekBarListener);
  }
  
  /**
   * Reapplies the same flags each time the window gains focus on API 19 and up, alongside the
   * change listener set in onCreate.
   */
  @SuppressLint({"NewApi"})
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if ((Build.VERSION.SDK_INT >= 19) && (hasFocus)) {
      getWindow().getDecorView().setSystemUiVisibility(
              5894);
    }
  }
}
