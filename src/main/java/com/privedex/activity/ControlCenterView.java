/*
 * Runs a full-screen control panel as an overlay window, with a second overlay window that holds
 * only a wallpaper image. The constructor inflates the layout, binds every control, builds the
 * window parameters, takes the ConfigManager singleton, loads the animations and then calls
 * refreshState; refreshState needs controlState, so that call has to come after it. rebuildLayout
 * repeats the same steps when the view's size or orientation changes. Dragging the panel moves it
 * with the finger, and the release speed decides whether it settles open or slides away. Closing
 * goes slide-out, then wallpaper fade, then dismiss, which has the host service remove the panel
 * and then removes the wallpaper window.
 */
package com.privedex.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ios12style.notificationcenter.R;
import com.privedex.datamodel.ShortcutItem;
import com.privedex.dialog.RateDialog;
import com.privedex.service.ControlCenterService;

import app.settings.AppPreferences;

import controls.ConfigManager;

import hc.FloatingView;

import util.PermissionUtils;
import util.ToastUtils;
import util.VersionUtils;

import jp.wasabeef.blurry.Blurry;

/**
 * The constructor casts its context to ControlCenterService, so this view can only be created by
 * that service. Its own measured size drives control sizing in onSizeChanged.
 */
public class ControlCenterView extends RelativeLayout {

    private static final String TAG = "ControlCenterView";
    /**
     * The panel that slides in and out. It is GONE while the screen-timeout picker shows, and
     * dismissWithAnimation reads that visibility to tell a panel close from a picker close.
     */
    private View rootView;
    /**
     * Touches here are treated as background touches by touchListener, just like root_view and
     * root_view_parent.
     */
    private View ccContainer;
    /**
     * brightnessBgIcon and volumeBgIcon show the slider fill through their drawable level, from 0
     * to 10000, set in seekBarListener.
     */
    private ImageView silentIcon, rotateIcon, rotateCircleIcon, brightnessBgIcon, volumeBgIcon;
    private ImageView topIcon11, topIcon12, topIcon13, topIcon14;
    private ImageView brightnessIcon, volumeIcon;
    private ImageView bottomIcon11;
    private ImageView bottomIcon12;
    private ImageView bottomIcon13;
    private ImageView bottomIcon14;
    private ImageView bottomIcon21;
    private ImageView bottomIcon22;
    private ImageView bottomIcon23;
    private ImageView bottomIcon24;
    private RelativeLayout musicContainer;
    private TextView musicFirstText, musicSecondText;
    private ImageView playIcon;
    private LinearLayout playContainer, previousContainer, nextContainer;
    private ViewGroup topContainer1, topContainer2;
    private ViewGroup topContainer11;
    private ViewGroup topContainer12;
    private ViewGroup topContainer13;
    private ViewGroup topContainer14;
    private ViewGroup rotateContainer;
    private ViewGroup silentContainer;
    private ViewGroup timeoutContainer;
    private ViewGroup centerContainer21;
    private ViewGroup centerContainer22;
    private ViewGroup bottomContainer11;
    private ViewGroup bottomContainer12;
    private ViewGroup bottomContainer13;
    private ViewGroup bottomContainer14;
    private ViewGroup bottomContainer21;
    private ViewGroup bottomContainer22;
    private ViewGroup bottomContainer23;
    private ViewGroup bottomContainer24;

    private ViewGroup rootViewParent;
    /**
     * Holds the six timeout choices. It is shown in place of rootView and set GONE only after its
     * exit animation ends.
     */
    private ViewGroup screenTimeoutContainer;
    private TextView timeoutText1;
    private TextView timeoutText2;
    private TextView timeoutText3;
    private TextView timeoutText4;
    private TextView timeoutText5;
    private TextView timeoutText6;

    /**
     * Brightness progress is passed straight to the screen controller. Volume progress is handled
     * as a percent of the music stream.
     */
    private SeekBar volumeSeekBar, brightnessSeekBar;
    private ImageView arrowIcon;
    /**
     * Created once and kept across rebuilds, so the window added by addWallpaper keeps the same
     * view. Its alpha follows the drag in onTouchEvent.
     */
    private ImageView wallpaperView;
    /**
     * Slot arrays in the order first row 11 to 14, then second row 21 to 24. Position i matches
     * buttonId i in both click listeners and entry i of the service's card list.
     */
    private ImageView[] bottomIcons;
    private ViewGroup[] bottomContainers;
    private Animation slideLeftInAnim;
    private Animation slideRightInAnim;
    private Animation slideLeftOutAnim;
    private Animation slideRightOutAnim;
    private WindowManager windowManager;
    /**
     * windowParams is created once and refilled on every rebuild. wallpaperParams is created anew
     * each time from windowParams' size, type, flags and format.
     */
    private WindowManager.LayoutParams windowParams, wallpaperParams;
    private DisplayMetrics displayMetrics, realMetrics;
    /**
     * Computed in onSizeChanged and applied to the two seek bars in bindViews. Both are 0 until
     * the first size change.
     */
    private int itemSize, itemContainerSize;
    private Animation slideBottomInAnim;
    private Animation slideBottomOutAnim;
    private Animation fadeOutAnim;
    private Animation buttonScaleIn, buttonScaleOut;
    /**
     * Both stay 0 until onSizeChanged, so the first inflate in the constructor gets a 0 by 0
     * child. The rebuild that onSizeChanged runs inflates again at the real size.
     */
    private int viewWidth, viewHeight;
    private Animation timeoutInAnim, timeoutOutAnim;
    /**
     * Links the exit steps: the end of a panel slide-out starts the wallpaper fade, and the end of
     * that fade calls dismiss. Only the animations that initAnimations attaches this listener to
     * reach it.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == fadeOutAnim) {
                dismiss();
            } else if (animation == slideBottomOutAnim || animation == slideRightOutAnim
                    || animation == slideLeftOutAnim) {
                // The wallpaper fades only after the panel has finished sliding, so the panel
                // never moves over an already cleared background.
                wallpaperView.startAnimation(fadeOutAnim);
            } else if (animation == timeoutOutAnim
                    || animation == timeoutOutLandAnim
                    || animation == timeoutOutTabletAnim) {
                // The container is hidden at the end, not the start, of its exit animation, so it
                // stays visible while it animates out.
                screenTimeoutContainer.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Host service and context. It supplies the card list, the media data model, the bar position
     * and the wallpaper bitmaps, and it removes this view in dismiss.
     */
    private ControlCenterService service;
    /**
     * Set back to true in onAttachedToWindow. The first event that reaches a background view after
     * each attach is consumed without closing the panel.
     */
    boolean skipFirstTouch = true;
    /**
     * Shared ConfigManager singleton that every toggle, slider and timeout choice reads and
     * writes. It is assigned in the constructor before refreshState first runs.
     */
    private ConfigManager controlState;
    /**
     * Becomes true when a release settles the panel open, and false when dismissWithAnimation
     * starts. While it is false, rebuildLayout makes the panel, wallpaper and arrow transparent
     * again.
     */
    private boolean isExpanded = false;
    private boolean isAttached = false;
    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first configuration change
     * with a real orientation triggers a rebuild.
     */
    private int lastOrientation = 0;
    /**
     * Filled only by MOVE events in onTouchEvent, read on UP or CANCEL, and cleared after each
     * gesture.
     */
    private VelocityTracker velocityTracker = null;
    private Animation timeoutInTabletAnim;
    private Animation timeoutOutTabletAnim;
    private Animation timeoutInLandAnim;
    private Animation timeoutOutLandAnim;
    /**
     * One listener for every tappable control, chosen by view id. Shortcut slots only set buttonId
     * in the id chain and are handled by the block after it, so other controls skip that block
     * with buttonId left at -1.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            int buttonId = -1;

            // Media buttons send key events through the service's media session handler, and the
            // panel stays open.
            if (id == R.id.iv_next_container) {
                service.getMediaSessionHandler().sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
            } else if (id == R.id.iv_play_container) {
                service.getMediaSessionHandler().sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            } else if (id == R.id.iv_previous_container) {
                service.getMediaSessionHandler().sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            } else if (id == R.id.music_top_cotainer) {
                // Below Lollipop, the music app comes from the "music_app_package" preference.
                // With an empty value the tap does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    String musicPackage = AppPreferences.getInstance(service).getString("music_app_package", "");
                    if (musicPackage != null && !musicPackage.isEmpty()) {
                        controlState.getAppLauncher().launch(musicPackage);
                        dismiss();
                    }
                } else {
                    // From Lollipop on, the tap needs notification listener access. Without it the
                    // code asks for access, shows a toast, closes the panel and stops here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            && !PermissionUtils.hasNotificationListenerAccess(service)) {
                        PermissionUtils.requestNotificationListenerAccess(service);
                        ToastUtils.show(service, service.getString(R.string.permisson_music_receiver), Toast.LENGTH_SHORT);
                        dismiss();
                        return;
                    }
                    // The music receiver is unregistered before the music app is launched, even
                    // when no music package is known.
                    service.unregisterMusicReceiver();
                    // The data model's music package is launched only when it is non-empty.
                    // Otherwise the panel stays open.
                    if (service.getDataModel().getMusicPackage() != null
                            && !service.getDataModel().getMusicPackage().isEmpty()) {
                        controlState.getAppLauncher().launch(service.getDataModel().getMusicPackage());
                        dismiss();
                    }
                }
            } else if (id == R.id.bottom_container_11) {
                // Slot ids map to 0 to 3 for the first row and 4 to 7 for the second, the same
                // order as bottomIcons and bottomContainers.
                buttonId = 0;
            } else if (id == R.id.bottom_container_12) {
                buttonId = 1;
            } else if (id == R.id.bottom_container_13) {
                buttonId = 2;
            } else if (id == R.id.bottom_container_14) {
                buttonId = 3;
            } else if (id == R.id.bottom_container_21) {
                buttonId = 4;
            } else if (id == R.id.bottom_container_22) {
                buttonId = 5;
            } else if (id == R.id.bottom_container_23) {
                buttonId = 6;
            } else if (id == R.id.bottom_container_24) {
                buttonId = 7;
            } else if (id == R.id.top_container_11) {
                // Airplane mode toggles and the panel closes at once. The icon level is not
                // updated here.
                controlState.getAirplaneToggle().toggle();
                dismiss();
            } else if (id == R.id.top_container_12) {
                // The level is set from the state after toggling.
                controlState.toggleSync();
                topIcon12.setImageLevel(controlState.isSyncOn() ? 1 : 0);
                new StringBuilder().append("Click: ").append(service.getCardList().size());
            } else if (id == R.id.top_container_13) {
                // The Wi-Fi icon is set before toggling, to the inverse of the current state:
                // state 1 shows level 0 and any other state shows level 1.
                topIcon13.setImageLevel(controlState.getWifiToggle().getWifiState() == 1 ? 0 : 1);
                controlState.getWifiToggle().toggleWifi();
            } else if (id == R.id.top_container_14) {
                // status is the inverse of the current Bluetooth state, 1 becoming 0 and anything
                // else becoming 1. The same value goes to the icon and to setState.
                int status = controlState.getBluetoothToggle().getState() == 1 ? 0 : 1;
                topIcon14.setImageLevel(status);
                controlState.getBluetoothToggle().setState(status);
            } else if (id == R.id.center_container_11) {
                // status is the target value: an auto-rotation of 1 becomes 0 and any other value
                // becomes 1.
                int status = controlState.getRotationSettings().getAutoRotation() == 1 ? 0 : 1;
                Log.e("Rotate", "Status = " + status);

                // The icon levels take the value read before setAutoRotation runs below. A target
                // of 0 plays the shake animation and a target of 1 plays the full turn.
                rotateIcon.setImageLevel(controlState.getRotationSettings().getAutoRotation());
                rotateCircleIcon.setImageLevel(controlState.getRotationSettings().getAutoRotation());
                if (status == 0) {
                    rotateCircleIcon.clearAnimation();
                    rotateCircleIcon.startAnimation(AnimationUtils.loadAnimation(service, R.anim.rote_shake));
                } else {
                    rotateCircleIcon.clearAnimation();
                    rotateCircleIcon.startAnimation(AnimationUtils.loadAnimation(service, R.anim.rote_360));
                }
                rotateIcon.clearAnimation();
                rotateIcon.startAnimation(AnimationUtils.loadAnimation(service, R.anim.rote_shake_in));

                controlState.getRotationSettings().setAutoRotation(status);
            } else if (id == R.id.center_container_12) {
                // Without notification policy access the tap does nothing. Both drawables set
                // below are cast to AnimationDrawable, so they have to be animation lists.
                if (PermissionUtils.hasNotificationPolicyAccess(service)) {

                    controlState.getSilentController().toggle();
                    if (!controlState.getSilentController().isSilent()) {
                        silentIcon.setImageResource(R.drawable.ic_slient_on_to_off);
                        ((AnimationDrawable) silentIcon.getDrawable()).start();
                        silentContainer.setBackgroundResource(R.drawable.control_item_bg);
                    } else {
                        // slient on
                        silentIcon.setImageResource(R.drawable.ic_slient_off_to_on);
                        ((AnimationDrawable) silentIcon.getDrawable()).start();
                        silentContainer.setBackgroundResource(R.drawable.control_item_bg_white);
                    }

                }
            } else if (id == R.id.center_container_13) {
                showScreenTimeout();
            } else if (id == R.id.tv_screen_timeout_1) {
                // Each of the six entries stores its index, 0 to 5, as the timeout choice, brings
                // the panel back and highlights the chosen entry.
                controlState.getScreenController().setTimeoutIndex(0);
                hideScreenTimeout();
                setScreenTimeoutView(0);
            } else if (id == R.id.tv_screen_timeout_2) {
                controlState.getScreenController().setTimeoutIndex(1);
                hideScreenTimeout();
                setScreenTimeoutView(1);
            } else if (id == R.id.tv_screen_timeout_3) {
                controlState.getScreenController().setTimeoutIndex(2);
                hideScreenTimeout();
                setScreenTimeoutView(2);
            } else if (id == R.id.tv_screen_timeout_4) {
                controlState.getScreenController().setTimeoutIndex(3);
                hideScreenTimeout();
                setScreenTimeoutView(3);
            } else if (id == R.id.tv_screen_timeout_5) {
                controlState.getScreenController().setTimeoutIndex(4);
                hideScreenTimeout();
                setScreenTimeoutView(4);
            } else if (id == R.id.tv_screen_timeout_6) {
                controlState.getScreenController().setTimeoutIndex(5);
                hideScreenTimeout();
                setScreenTimeoutView(5);
            }

            // A slot past the end of the card list slides the panel down, and animationListener
            // finishes the close. For example, with 3 cards a tap on slot 5 takes this branch.
            if (buttonId != -1 && buttonId >= service.getCardList().size()) {
                // not a card
                rootView.startAnimation(slideBottomOutAnim);
            } else if (buttonId != -1 && service.getCardList().size() >= buttonId) {
                // The card's id selects the action. An id that matches no case does nothing and
                // leaves the panel open.
                ShortcutItem item = (ShortcutItem) service.getCardList().get(buttonId);
                int type = item.getId();

                String pkgName = item.getPackageName();
                String className = item.getClassName();
                switch (type) {
                    case 1010: // Flashlight
                        // Flashlight needs the CAMERA permission. The new state is read back after
                        // setOn, and it picks the level, the background and the icon tint: white
                        // background with the flash-on color when on, plain background with white
                        // when off.
                        if (PermissionUtils.hasPermission(service, Manifest.permission.CAMERA)) {
                            controlState.getFlashController().setOn(!controlState.getFlashController().isOn());
                            boolean isOn = controlState.getFlashController().isOn();
                            bottomIcons[buttonId].setImageLevel(isOn ? 1 : 0);
                            if (isOn) {
                                v.setBackgroundResource(R.drawable.control_item_bg_white);
                                bottomIcons[buttonId].setImageResource(R.drawable.ic_flash_on);
                                bottomIcons[buttonId].getDrawable().setColorFilter(service.getResources().getColor(R.color.icon_flash_on),
                                        PorterDuff.Mode.SRC_ATOP);
                            } else {
                                v.setBackgroundResource(R.drawable.control_item_bg);
                                bottomIcons[buttonId].setImageResource(R.drawable.ic_flash);
                                bottomIcons[buttonId].getDrawable().setColorFilter(service.getResources().getColor(R.color.white),
                                        PorterDuff.Mode.SRC_ATOP);
                            }
                        } else {
                            PermissionUtils.requestPermission(service, Manifest.permission.CAMERA);
                            dismiss();
                        }
                        break;
                    case 1021: // screenshot
                        // The panel is dismissed before the activity starts.
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a service context.
                        if (PermissionUtils.hasPermission(service, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            dismiss();
                            Intent intent = new Intent(service, ScreenShotActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            service.startActivity(intent);
                        } else {
                            PermissionUtils.requestPermission(service, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            dismiss();
                        }

                        break;
                    case 1028: // camera
                        // A card with a package launches that app. Without one, it falls back to
                        // the system camera. The picked package is kept in className; pkgName
                        // holds the tile's name.
                        if (className != null && !className.isEmpty()) {
                            playMusic(className, pkgName);
                        } else {
                            dismiss();
                            VersionUtils.openCamera(service);
                        }
                        break;

                    case 1001: // calculate
                        // With a stored class name the chosen app launches. Otherwise the app
                        // picker opens with the title "Calculator" for this slot.
                        if (className != null && !className.isEmpty()) {
                            playMusic(className, pkgName);
                        } else
                            openAllApps("Calculator", buttonId);
                        break;

                    case 1000: // clock
                        // Same as the calculator case, with the title "Clock" for the picker.
                        if (className != null && !className.isEmpty()) {
                            playMusic(className, pkgName);
                        } else
                            openAllApps("Clock", buttonId);
                        break;

                    case 2000:
                        // Type 2000 launches only when the card has a package name. Otherwise the
                        // tap does nothing.
                        if (pkgName != null && !pkgName.isEmpty()) {
                            playMusic(className, pkgName);
                        }
                        break;

                }
            }

        }
    };


    /**
     * Long press on a shortcut slot opens the app picker for the card's type, so the user can
     * choose the app for that slot. Empty slots and unmapped ids, such as the music card, fall
     * through with nothing done.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            int buttonId = -1;
            if (id == R.id.bottom_container_11) {
                buttonId = 0;
            } else if (id == R.id.bottom_container_12) {
                buttonId = 1;
            } else if (id == R.id.bottom_container_13) {
                buttonId = 2;
            } else if (id == R.id.bottom_container_14) {
                buttonId = 3;
            } else if (id == R.id.bottom_container_21) {
                buttonId = 4;
            } else if (id == R.id.bottom_container_22) {
                buttonId = 5;
            } else if (id == R.id.bottom_container_23) {
                buttonId = 6;
            } else if (id == R.id.bottom_container_24) {
                buttonId = 7;
            }
            // No slot id, or a slot past the end of the card list, returns before the card lookup.
            if (buttonId == -1 || service.getCardList().size() <= buttonId) {
                return false;
            }
            ShortcutItem item = (ShortcutItem) service.getCardList().get(buttonId);
            int type = item.getId();
            switch (type) {
                case 1000:
                    openAllApps("Clock", buttonId);
                    break;
                case 1001:
                    openAllApps("Calculator", buttonId);
                    break;
                case 1028:
                    openAllApps("Camera", buttonId);
                    break;
                case 2000:
                    openAllApps("one", buttonId);
                    break;

            }
            // Returns false, so the long press is not reported as consumed.
            return false;
        }
    };

    /**
     * Enlarges the view by 8 percent over 250 ms, overshooting a little, as press feedback.
     * resetView undoes it.
     */
    private void scaleUp(View view) {
        view.animate().scaleX(1.08f).setDuration(250).setInterpolator(new OvershootInterpolator()).start();
        view.animate().scaleY(1.08f).setDuration(250).setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * Like scaleUp, but to a given scale. The media buttons use 0.8 and the timeout entries use
     * 1.5.
     */
    private void scaleTo(View view, float scale) {
        view.animate().scaleX(scale).setDuration(250).setInterpolator(new OvershootInterpolator()).start();
        view.animate().scaleY(scale).setDuration(250).setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * Closes the panel first, then opens AllAppActivity as a new task, passing the title and the
     * slot index (0 to 7) as extras.
     */
    private void openAllApps(String title, int index) {
        dismiss();
        Intent intent = new Intent(service, AllAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("all_app_title", title);
        intent.putExtra("index_click", index);
        service.startActivity(intent);

    }

    /**
     * Closes the panel, then launches the app. The launcher takes the package first and the class
     * second, the reverse of this method's parameters.
     */
    private void playMusic(String className, String pkgName) {
        dismiss();
        controlState.getAppLauncher().launch(pkgName, className);
    }

    /**
     * Dims a pressed control to 0.8 alpha. touchListener sets alpha back to 1 on UP or CANCEL.
     */
    private void dimView(View v) {
        v.animate().alpha(0.8f).start();
    }

    /**
     * Cancels any running scale and returns to scale 1 over 150 ms. Alpha is left alone, so
     * callers restore it separately.
     */
    private void resetView(View v) {
        v.animate().cancel();
        v.animate().scaleX(1).setDuration(150).setInterpolator(new OvershootInterpolator()).start();
        v.animate().scaleY(1).setDuration(150).setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * The order matters: bindViews needs the inflated layout, and refreshState needs both the
     * bound views and controlState. The touch listener on this view itself lets drags on the outer
     * layer reach onTouchEvent's logic.
     */
    public ControlCenterView(Context context) {
        super(context);
        service = (ControlCenterService) context;
        inflateContent();
        bindViews();
        initWindowParams();
        controlState = ConfigManager.getInstance(service);
        initAnimations();
        refreshState();
        setOnTouchListener(touchListener);

    }

    /**
     * Removes old children first, so a rebuild replaces the layout instead of stacking a second
     * copy. The size comes from viewWidth and viewHeight, which are 0 before the first
     * onSizeChanged.
     */
    private void inflateContent() {
        Log.e(TAG, "set layout content");
        removeAllViews();
        View v = inflate(getContext(), R.layout.activity_controlcenter, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
        addView(v);

    }

    /**
     * Looks up all controls in the current layout and wires them. Almost every control gets the
     * shared touchListener for press feedback, and also the click listener where it acts. It runs
     * again on each rebuild, so every field points at the newest inflated views.
     */
    private void bindViews() {

        // The wallpaper view survives rebuilds because it lives in its own window, and replacing
        // it would leave that window holding the old view.
        if (wallpaperView == null) {
            wallpaperView = new ImageView(service);
            wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        topContainer1 = (ViewGroup) findViewById(R.id.top_container_1);
        topContainer2 = (ViewGroup) findViewById(R.id.top_container_2);
        topContainer11 = (ViewGroup) findViewById(R.id.top_container_11);
        topContainer12 = (ViewGroup) findViewById(R.id.top_container_12);
        topContainer13 = (ViewGroup) findViewById(R.id.top_container_13);
        topContainer14 = (ViewGroup) findViewById(R.id.top_container_14);
        rotateContainer = (ViewGroup) findViewById(R.id.center_container_11);
        silentContainer = (ViewGroup) findViewById(R.id.center_container_12);
        timeoutContainer = (ViewGroup) findViewById(R.id.center_container_13);
        centerContainer21 = (ViewGroup) findViewById(R.id.center_container_21);
        centerContainer22 = (ViewGroup) findViewById(R.id.center_container_22);

        bottomContainer11 = (ViewGroup) findViewById(R.id.bottom_container_11);
        bottomContainer12 = (ViewGroup) findViewById(R.id.bottom_container_12);
        bottomContainer13 = (ViewGroup) findViewById(R.id.bottom_container_13);
        bottomContainer14 = (ViewGroup) findViewById(R.id.bottom_container_14);
        bottomContainer21 = (ViewGroup) findViewById(R.id.bottom_container_21);
        bottomContainer22 = (ViewGroup) findViewById(R.id.bottom_container_22);
        bottomContainer23 = (ViewGroup) findViewById(R.id.bottom_container_23);
        bottomContainer24 = (ViewGroup) findViewById(R.id.bottom_container_24);

        rootView = findViewById(R.id.root_view);
        // The panel's background views share touchListener, which closes the panel when a tap on
        // them ends.
        rootView.setOnTouchListener(touchListener);
        ccContainer = findViewById(R.id.cc_container);
        ccContainer.setOnTouchListener(touchListener);

        buttonScaleOut = AnimationUtils.loadAnimation(getContext(), R.anim.button_scale_out);
        buttonScaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.button_scale_in);

        topContainer11.setOnTouchListener(touchListener);
        topContainer12.setOnTouchListener(touchListener);
        topContainer13.setOnTouchListener(touchListener);
        topContainer14.setOnTouchListener(touchListener);
        topContainer2.setOnTouchListener(touchListener);
        rotateContainer.setOnTouchListener(touchListener);
        silentContainer.setOnTouchListener(touchListener);
        timeoutContainer.setOnTouchListener(touchListener);
        bottomContainer11.setOnTouchListener(touchListener);
        bottomContainer12.setOnTouchListener(touchListener);
        bottomContainer13.setOnTouchListener(touchListener);
        bottomContainer14.setOnTouchListener(touchListener);
        bottomContainer21.setOnTouchListener(touchListener);
        bottomContainer22.setOnTouchListener(touchListener);
        bottomContainer23.setOnTouchListener(touchListener);
        bottomContainer24.setOnTouchListener(touchListener);

        topContainer11.setOnClickListener(clickListener);
        topContainer12.setOnClickListener(clickListener);
        topContainer13.setOnClickListener(clickListener);
        topContainer14.setOnClickListener(clickListener);
        rotateContainer.setOnClickListener(clickListener);
        silentContainer.setOnClickListener(clickListener);
        timeoutContainer.setOnClickListener(clickListener);
        bottomContainer11.setOnClickListener(clickListener);
        bottomContainer12.setOnClickListener(clickListener);
        bottomContainer13.setOnClickListener(clickListener);
        bottomContainer14.setOnClickListener(clickListener);
        bottomContainer21.setOnClickListener(clickListener);
        bottomContainer22.setOnClickListener(clickListener);
        bottomContainer23.setOnClickListener(clickListener);
        bottomContainer24.setOnClickListener(clickListener);

        bottomContainer11.setOnLongClickListener(longClickListener);
        bottomContainer12.setOnLongClickListener(longClickListener);
        bottomContainer13.setOnLongClickListener(longClickListener);
        bottomContainer14.setOnLongClickListener(longClickListener);
        bottomContainer21.setOnLongClickListener(longClickListener);
        bottomContainer22.setOnLongClickListener(longClickListener);
        bottomContainer23.setOnLongClickListener(longClickListener);
        bottomContainer24.setOnLongClickListener(longClickListener);

        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_brightness);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_volume);
        brightnessBgIcon = (ImageView) findViewById(R.id.sb_brightness_bg);
        volumeBgIcon = (ImageView) findViewById(R.id.sb_volume_bg);
        brightnessIcon = (ImageView) findViewById(R.id.iv_brightness);
        volumeIcon = (ImageView) findViewById(R.id.iv_volume);


        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        brightnessSeekBar.setOnTouchListener(touchListener);
        volumeSeekBar.setOnTouchListener(touchListener);


        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);

        // Before attach, the panel, wallpaper and arrow start fully transparent. The first drag in
        // onTouchEvent makes them visible.
        if (!isAttached) {
            rootView.setAlpha(0);
            wallpaperView.setAlpha(0);
            arrowIcon.setAlpha(0);
        }


        topIcon11 = (ImageView) findViewById(R.id.top_iv_11);
        topIcon12 = (ImageView) findViewById(R.id.top_iv_12);
        topIcon13 = (ImageView) findViewById(R.id.top_iv_13);
        topIcon14 = (ImageView) findViewById(R.id.top_iv_14);

        bottomIcon11 = (ImageView) findViewById(R.id.bottom_iv_11);
        bottomIcon12 = (ImageView) findViewById(R.id.bottom_iv_12);
        bottomIcon13 = (ImageView) findViewById(R.id.bottom_iv_13);
        bottomIcon14 = (ImageView) findViewById(R.id.bottom_iv_14);
        bottomIcon21 = (ImageView) findViewById(R.id.bottom_iv_21);
        bottomIcon22 = (ImageView) findViewById(R.id.bottom_iv_22);
        bottomIcon23 = (ImageView) findViewById(R.id.bottom_iv_23);
        bottomIcon24 = (ImageView) findViewById(R.id.bottom_iv_24);
        bottomIcons = new ImageView[]{bottomIcon11, bottomIcon12, bottomIcon13, bottomIcon14, bottomIcon21, bottomIcon22, bottomIcon23, bottomIcon24};
        bottomContainers = new ViewGroup[]{bottomContainer11, bottomContainer12, bottomContainer13, bottomContainer14, bottomContainer21, bottomContainer22, bottomContainer23, bottomContainer24};
        rotateIcon = (ImageView) findViewById(R.id.center_iv_11);
        rotateCircleIcon = (ImageView) findViewById(R.id.center_iv_rote_circle);

        silentIcon = (ImageView) findViewById(R.id.center_iv_12);

        // root_view_parent is one of the background ids that touchListener treats as a
        // close-on-tap area.
        findViewById(R.id.root_view_parent).setOnTouchListener(touchListener);

        musicContainer = (RelativeLayout) findViewById(R.id.music_top_cotainer);
        musicFirstText = (TextView) findViewById(R.id.music_tv_first);
        musicSecondText = (TextView) findViewById(R.id.music_tv_second);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        playContainer = (LinearLayout) findViewById(R.id.iv_play_container);
        previousContainer = (LinearLayout) findViewById(R.id.iv_previous_container);
        nextContainer = (LinearLayout) findViewById(R.id.iv_next_container);
        musicContainer.setOnTouchListener(touchListener);

        playContainer.setOnTouchListener(touchListener);
        previousContainer.setOnTouchListener(touchListener);
        nextContainer.setOnTouchListener(touchListener);

        musicContainer.setOnClickListener(clickListener);
        playContainer.setOnClickListener(clickListener);
        previousContainer.setOnClickListener(clickListener);
        nextContainer.setOnClickListener(clickListener);
        // The music card has no slot id, so this long-click listener returns false for it with
        // nothing done.
        musicContainer.setOnLongClickListener(longClickListener);

        // A marquee scrolls only while its TextView is selected, so the artist line is marked
        // selected here and again in refreshMusicInfo.
        musicSecondText.setSelected(true);
        musicSecondText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        musicSecondText.setSingleLine();

        rootViewParent = (LinearLayout) findViewById(R.id.root_view_parent);

        screenTimeoutContainer = (LinearLayout) findViewById(R.id.screen_timeout_container);
        timeoutText1 = (TextView) findViewById(R.id.tv_screen_timeout_1);
        timeoutText2 = (TextView) findViewById(R.id.tv_screen_timeout_2);
        timeoutText3 = (TextView) findViewById(R.id.tv_screen_timeout_3);
        timeoutText4 = (TextView) findViewById(R.id.tv_screen_timeout_4);
        timeoutText5 = (TextView) findViewById(R.id.tv_screen_timeout_5);
        timeoutText6 = (TextView) findViewById(R.id.tv_screen_timeout_6);

        timeoutText1.setOnClickListener(clickListener);
        timeoutText2.setOnClickListener(clickListener);
        timeoutText3.setOnClickListener(clickListener);
        timeoutText4.setOnClickListener(clickListener);
        timeoutText5.setOnClickListener(clickListener);
        timeoutText6.setOnClickListener(clickListener);
        timeoutText1.setOnTouchListener(touchListener);
        timeoutText2.setOnTouchListener(touchListener);
        timeoutText3.setOnTouchListener(touchListener);
        timeoutText4.setOnTouchListener(touchListener);
        timeoutText5.setOnTouchListener(touchListener);
        timeoutText6.setOnTouchListener(touchListener);

        // The cast expects both seek bars to sit directly in a FrameLayout. The sizes come from
        // onSizeChanged and are 0 before the first size change.
        FrameLayout.LayoutParams brightnessLayoutParams = (FrameLayout.LayoutParams) brightnessSeekBar.getLayoutParams();
        brightnessLayoutParams.height = itemContainerSize;
        brightnessLayoutParams.width = itemSize;
        brightnessSeekBar.setLayoutParams(brightnessLayoutParams);

        FrameLayout.LayoutParams volumeLayoutParams = (FrameLayout.LayoutParams) volumeSeekBar.getLayoutParams();
        volumeLayoutParams.height = itemContainerSize;
        volumeLayoutParams.width = itemSize;
        volumeSeekBar.setLayoutParams(volumeLayoutParams);

    }

    /**
     * Fades the panel out and sets it GONE when the fade ends, then slides in the timeout picker.
     * While the panel is GONE, dismissWithAnimation closes the picker instead of the panel.
     */
    private void showScreenTimeout() {

        rootView.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();

        // The picker is made visible before its entry animation starts, so the animation runs on a
        // shown view.
        screenTimeoutContainer.setVisibility(View.VISIBLE);
        // Tablets play the tablet animation, other devices the one for their orientation.
        if (VersionUtils.isTablet(service))
            screenTimeoutContainer.startAnimation(timeoutInTabletAnim);
        else if (service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenTimeoutContainer.startAnimation(timeoutInLandAnim);
        } else {
            screenTimeoutContainer.startAnimation(timeoutInAnim);
        }
    }


    /**
     * Brings the panel back from alpha 0 and plays the picker's exit animation. animationListener
     * sets the picker GONE when that animation ends.
     */
    private void hideScreenTimeout() {
        rootView.setAlpha(0);
        rootView.setVisibility(View.VISIBLE);

        // A ViewPropertyAnimator keeps its listener for later animations, so setting one here
        // replaces the listener from showScreenTimeout, whose end handler would set rootView GONE.
        rootView.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();

        // The exit animation is chosen the same way as the entry in showScreenTimeout: tablet
        // first, then landscape, then the default.
        if (VersionUtils.isTablet(service))
            screenTimeoutContainer.startAnimation(timeoutOutTabletAnim);
        else if (service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenTimeoutContainer.startAnimation(timeoutOutLandAnim);
        } else {
            screenTimeoutContainer.startAnimation(timeoutOutAnim);
        }
    }

    /**
     * Reached both from the end of the fade animation and from the delayed task in
     * dismissWithAnimation, so one close can call it twice. removeWallpaper catches and logs any
     * failure to remove the window.
     */
    private void dismiss() {
        Log.e(TAG, "Dismiss and remove");
        service.removeControlCenterView();
        removeWallpaper();
    }

    /**
     * Rebuilds after a size or orientation change. The window update runs only while attached,
     * because WindowManager rejects updating a view that was never added. The wallpaper update
     * goes through a call that catches failures.
     */
    private void rebuildLayout() {
        inflateContent();
        bindViews();
        initWindowParams();
        refreshState();
        if (isAttached) {
            windowManager.updateViewLayout(this, getWindowLayoutParams());
        }
        updateWallpaper();
        // A rebuild must not reveal a panel the user has not pulled open, so it is hidden again.
        if (!isExpanded) {
            rootView.setAlpha(0);
            wallpaperView.setAlpha(0);
            arrowIcon.setAlpha(0);
        }
    }

    /**
     * Reuses one tracker when possible. onTouchEvent clears it after each UP.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Changes apply only with write-settings permission; without it the slider moves but nothing
     * else happens. fromUser is not checked, so progress set by refreshState also passes through
     * here.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (PermissionUtils.canWriteSettings(service)) {
                if (seekBar.getId() == R.id.sb_brightness) {
                    // The background level grows with progress. For example, progress 128 of max
                    // 255 gives 10000 * 128 / 255 = 5019.
                    brightnessBgIcon.getDrawable().setLevel((int) (10000f * progress / seekBar.getMax()));
                    controlState.getScreenController().setBrightness(seekBar.getProgress());
                    int max = seekBar.getMax();
                    // With max 255: 255 shows the full icon, 127 to 254 the second icon, 25 to 126
                    // the first icon, and 0 to 24 the lowest icon, since max / 2 and max / 10 use
                    // integer division.
                    if (progress == max) {
                        brightnessIcon.setImageResource(R.drawable.ic_brightness);
                    } else if (progress >= max / 2) {
                        brightnessIcon.setImageResource(R.drawable.ic_brightness_2);

                    } else if (progress >= max / 10) {
                        brightnessIcon.setImageResource(R.drawable.ic_brightness_1);
                    } else if (progress >= 0) {
                        brightnessIcon.setImageResource(R.drawable.ic_brightness_0);
                    }
                } else {
                    // The same 0 to 10000 level as brightness, and the progress goes to the volume
                    // controller as a percent.
                    volumeBgIcon.getDrawable().setLevel((int) (10000f * progress / seekBar.getMax()));
                    controlState.getVolumeController().setMusicVolumePercent(progress);

                    int max = seekBar.getMax();
                    // Two thirds of max and up show the full icon, a third and up the second icon.
                    // Values from 1 to below a third show the low icon, and 0 shows mute.
                    if (progress >= max * 2 / 3) {
                        volumeIcon.setImageResource(R.drawable.ic_volume);

                    } else if (progress >= max / 3) {
                        volumeIcon.setImageResource(R.drawable.ic_volume_2);
                    } else if (progress > 0) {
                        volumeIcon.setImageResource(R.drawable.ic_volume_1);
                    } else if (progress == 0) {
                        volumeIcon.setImageResource(R.drawable.ic_volume_mute);
                    }
                }
            }
        }

        // Starting a brightness drag turns off auto brightness, so the manual value will apply.
        // Either slider's parent grows as feedback. Without permission, the settings screen is
        // requested instead.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (PermissionUtils.canWriteSettings(service)) {
                View anim = null;
                int id = seekBar.getId();
                if (id == R.id.sb_brightness) {
                    anim = (View) brightnessSeekBar.getParent();
                    if (controlState.getScreenController().isAutoBrightness()) {
                        controlState.getScreenController().setAutoBrightness(false);
                    }
                } else if (id == R.id.sb_volume) {
                    anim = (View) volumeSeekBar.getParent();
                }
                if (anim != null) {
                    scaleUp(anim);
                }
            } else {
                PermissionUtils.requestWriteSettings(service);
            }
        }

        // The parent is restored on release whether or not permission was granted, which undoes
        // the scale-up from the start of the drag.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            View anim = null;
            int id = seekBar.getId();
            if (id == R.id.sb_brightness) {
                anim = (View) brightnessSeekBar.getParent();
            } else if (id == R.id.sb_volume) {
                anim = (View) volumeSeekBar.getParent();

            }
            if (anim != null) {
                resetView(anim);
            }
        }
    };

    /**
     * Handles all touch feedback and background closing. Background views consume the first event
     * after attach and every DOWN, since a view must take the DOWN to get the UP that follows, and
     * close the panel on UP. Returning false for other views lets their click and long-click
     * listeners still fire.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            int id = v.getId();
            if (id == R.id.root_view_parent ||
                    id == R.id.root_view ||
                    id == R.id.cc_container) {
                // The first event after each attach is swallowed, so it cannot close the panel on
                // its own.
                if (skipFirstTouch) {
                    skipFirstTouch = false;
                    return true;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    // After the close starts, the event falls through to the UP branch below,
                    // which resets the view's scale and alpha.
                    dismissWithAnimation();
                }
            }

            if (action == MotionEvent.ACTION_DOWN) {
                if (id == R.id.iv_play_container ||
                        id == R.id.iv_next_container ||
                        id == R.id.iv_previous_container) {
                    // For media buttons, the whole media card, two levels up, grows while the
                    // button itself shrinks to 0.8 and dims to 0.6.
                    scaleUp((View) v.getParent().getParent());
                    scaleTo(v, 0.8f);
                    v.setAlpha(0.6f);


                } else if (id == R.id.music_top_cotainer ||
                        id == R.id.top_container_11 ||
                        id == R.id.top_container_12 ||
                        id == R.id.top_container_13 ||
                        id == R.id.top_container_14) {
                    // The music card and the top toggles grow their parent group, and the pressed
                    // view dims to 0.8.
                    scaleUp((View) v.getParent());
                    v.setAlpha(0.8f);
                } else if (id == R.id.tv_screen_timeout_1
                        || id == R.id.tv_screen_timeout_2
                        || id == R.id.tv_screen_timeout_3
                        || id == R.id.tv_screen_timeout_4
                        || id == R.id.tv_screen_timeout_5
                        || id == R.id.tv_screen_timeout_6) {
                    // Timeout entries grow to 1.5 times their size and are not dimmed.
                    scaleTo(v, 1.5f);
                } else if (id == R.id.top_container_2) {
                    // top_container_2 grows without dimming. All other controls both grow and dim.
                    scaleUp(v);
                } else {
                    scaleUp(v);
                    dimView(v);
                }
            } else if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_CANCEL) {

                if (id == R.id.iv_play_container ||
                        id == R.id.iv_next_container ||
                        id == R.id.iv_previous_container) {
                    resetView((View) v.getParent().getParent());
                    resetView(v);

                } else if (id == R.id.music_top_cotainer ||
                        id == R.id.top_container_11 ||
                        id == R.id.top_container_12 ||
                        id == R.id.top_container_13 ||
                        id == R.id.top_container_14) {
                    resetView((View) v.getParent());
                } else if (id == R.id.tv_screen_timeout_1
                        || id == R.id.tv_screen_timeout_2
                        || id == R.id.tv_screen_timeout_3
                        || id == R.id.tv_screen_timeout_4
                        || id == R.id.tv_screen_timeout_5
                        || id == R.id.tv_screen_timeout_6) {
                    resetView(v);
                } else {
                    resetView(v);

                }
                // Every view gets full alpha back on release, which undoes the dimming from any
                // branch above.
                v.setAlpha(1);
            }

            return false;
        }
    };

    /**
     * Sizes the panel window from the real display metrics. On Oreo and later the window type is
     * TYPE_APPLICATION_OVERLAY, and before that it is TYPE_SYSTEM_ERROR. FLAG_NOT_TOUCH_MODAL lets
     * touches outside the window reach other windows. The wallpaper window copies the size, type,
     * flags, format and system UI flags, but is anchored at the top.
     */
    public void initWindowParams() {
        windowManager = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
        }
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
        }

        if (realMetrics == null) {
            realMetrics = new DisplayMetrics();
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);

        // Real metrics include the system bars, so the overlay covers the whole physical screen.
        windowParams.height = realMetrics.heightPixels;
        windowParams.width = realMetrics.widthPixels;
        windowParams.x = 0;
        windowParams.y = 0;

        // Only TYPE_APPLICATION_OVERLAY is accepted for app overlays from Oreo on, so the type
        // depends on the platform level.
        if (VersionUtils.isOreoOrLater()) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        windowParams.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        Log.e(TAG, "DEVICE " + windowParams.width + " " + windowParams.height + " " + windowParams.gravity);
        wallpaperParams = new WindowManager.LayoutParams(windowParams.width, windowParams.height, windowParams.type,
                windowParams.flags, windowParams.format);
        wallpaperParams.gravity = Gravity.TOP;
        wallpaperParams.height = realMetrics.heightPixels;
        wallpaperParams.width = realMetrics.widthPixels;
        wallpaperParams.systemUiVisibility = windowParams.systemUiVisibility;
    }


    public void initAnimations() {

        // Loads the animations only once. Rebuilds skip this, so each animation keeps a single
        // listener.
        if (slideBottomInAnim != null) return;

        slideBottomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cc_slide_bottom_in);
        slideLeftInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cc_slide_left_in);
        slideRightInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cc_slide_right_in);

        // Overshoot with tension 1 gives the entering panel a small bounce.
        slideBottomInAnim.setInterpolator(new OvershootInterpolator(1f));
        slideLeftInAnim.setInterpolator(new OvershootInterpolator(1f));
        slideRightInAnim.setInterpolator(new OvershootInterpolator(1f));

        slideBottomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cc_slide_bottom_out);
        slideLeftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cc_slide_left_out);
        slideRightOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cc_slide_right_out);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.control_activity_fade_out);
        timeoutInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.screen_timeout_layout_in);
        timeoutInLandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.screen_timeout_layout_in_land);
        timeoutInTabletAnim = AnimationUtils.loadAnimation(getContext(), R.anim.screen_timeout_layout_in_tablet);
        timeoutOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.screen_timeout_layout_out);
        timeoutOutLandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.screen_timeout_layout_out_land);
        timeoutOutTabletAnim = AnimationUtils.loadAnimation(getContext(), R.anim.screen_timeout_layout_out_tablet);
        // Only the exit animations get animationListener, because only their ends lead to a
        // further step.
        slideBottomOutAnim.setAnimationListener(animationListener);
        slideLeftOutAnim.setAnimationListener(animationListener);
        slideRightOutAnim.setAnimationListener(animationListener);
        fadeOutAnim.setAnimationListener(animationListener);
        timeoutOutAnim.setAnimationListener(animationListener);
        timeoutOutLandAnim.setAnimationListener(animationListener);
        timeoutOutTabletAnim.setAnimationListener(animationListener);


    }

    /**
     * Syncs every control with the current system and service state. It runs on construction and
     * on each rebuild, after bindViews, because it writes to the newly bound views.
     */
    public void refreshState() {

        // A "wallpaper_type" of 2 uses the service's bitmap (the second one when "is_blur" is
        // set), 1 blurs the system wallpaper at radius 20 with sampling 7, 0 uses the bundled
        // image, and any other value uses the transparent image.
        int wallpaper = AppPreferences.getInstance(service).getInt("wallpaper_type", 0);
        if (wallpaper == 2 && service.getWallpaperBitmap() != null) {
            boolean isBlur = AppPreferences.getInstance(service).getBoolean("is_blur", false);
            if (isBlur) {
                wallpaperView.setImageBitmap(service.getSecondWallpaperBitmap());
            } else {
                wallpaperView.setImageBitmap(service.getWallpaperBitmap());
            }
        } else if (wallpaper == 1) {
            BitmapDrawable drawable = (BitmapDrawable) WallpaperManager.getInstance(service).getDrawable();
            Blurry.with(service).radius(20).sampling(7).from(drawable.getBitmap()).into(wallpaperView);
        } else if (wallpaper == 0) {
            wallpaperView.setImageResource(R.drawable.wallpaper);
        } else {
            wallpaperView.setImageResource(R.drawable.transparent_wallpaper);
        }
        brightnessSeekBar.setProgress(controlState.getScreenController().getBrightness());
        // Converts music volume to a percent with integer division. For example, volume 7 of max
        // 15 gives 700 / 15 = 46.
        volumeSeekBar.setProgress(
                controlState.getVolumeController().getVolume(AudioManager.STREAM_MUSIC) * 100
                        / controlState.getVolumeController().getMaxVolume(AudioManager.STREAM_MUSIC));

        topIcon11.setImageLevel(controlState.getAirplaneToggle().isOn() ? 1 : 0);
        topIcon12.setImageLevel(controlState.isSyncOn() ? 1 : 0);
        topIcon13.setImageLevel(controlState.getWifiToggle().getWifiState());
        topIcon14.setImageLevel(controlState.getBluetoothToggle().getState());

        // An auto-rotation of 0 gives level 1 to both rotation icons, and any other value gives
        // level 0.
        rotateIcon.setImageLevel(controlState.getRotationSettings().getAutoRotation() == 0 ? 1 : 0);
        rotateCircleIcon.setImageLevel(controlState.getRotationSettings().getAutoRotation() == 0 ? 1 : 0);
        if (controlState.getSilentController().isSilent()) {
            silentIcon.setImageResource(R.drawable.ic_silent_on);
            silentContainer.setBackgroundResource(R.drawable.control_item_bg_white);
        } else {
            silentIcon.setImageResource(R.drawable.ic_silent);
            silentContainer.setBackgroundResource(R.drawable.control_item_bg);
        }
        ShortcutItem item = null;
        // Fills slot icons in card order and stops at the first null entry, so later slots keep
        // whatever icon they had.
        for (int i = 0; i < service.getCardList().size(); i++) {
            item = (ShortcutItem) service.getCardList().get(i);
            if (item == null) break;
            bottomIcons[i].setImageDrawable(item.getIcon());
        }

        // The first row stays visible. A second-row slot shows only when a card exists for it. For
        // example, 6 cards show slots 4 and 5 and hide 6 and 7.
        if (service.getCardList().size() <= 4) {
            for (int i = 0; i < 4; i++) {
                bottomContainers[i + 4].setVisibility(GONE);
            }
        } else {
            int size = service.getCardList().size();
            for (int i = 0; i < 4; i++) {
                if (i < size - 4) {
                    bottomContainers[i + 4].setVisibility(View.VISIBLE);
                } else {
                    bottomContainers[i + 4].setVisibility(GONE);
                }
            }
        }

        setScreenTimeoutView(controlState.getScreenController().getTimeoutIndex());

        refreshMusicInfo();
        refreshPlayIcon();

        // A fresh tracker state, so velocity from an earlier gesture does not carry into the next
        // one.
        resetVelocityTracker();

    }

    /**
     * Closes the panel with a slide toward the side of the bar. When the panel is already hidden
     * by the timeout picker, it closes the picker instead.
     */
    public void dismissWithAnimation() {
        Log.e(TAG, "dismissWithAnim");
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            arrowIcon.setAlpha(0);
            // Each exit animation starts rootView's out animation, and animationListener then runs
            // the wallpaper fade and dismiss.
            Animation out = slideBottomOutAnim;
            // A left bar slides out to the left and a right one to the right. Any other value slides
            // down.
            if (service.getBarPosition() == FloatingView.POSITION_LEFT) {
                out = slideLeftOutAnim;
            } else if (service.getBarPosition() == FloatingView.POSITION_RIGHT) {
                out = slideRightOutAnim;
            }
            rootView.startAnimation(out);
            // The Handler is tied to the calling thread's looper. dismiss is posted after the
            // configured exit duration, in addition to the animation chain.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, service.getResources().getInteger(R.integer.cc_anim_out_duration));

            // A RateDialog is constructed with the service each time the panel closes while
            // "is_rate" is false.
            if (!AppPreferences.getInstance(service).getBoolean("is_rate", false)) {
                new RateDialog(service);
            }
            isExpanded = false;
        } else {
            hideScreenTimeout();
        }
    }

    /**
     * Set from outside and cleared in onDetachedFromWindow. Only a back key release is handled
     * through it.
     */
    private BackButtonListener backButtonListener;

    /**
     * A back key release is consumed only when a listener is set. Back presses and all other keys
     * go through the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                if (backButtonListener != null) {
                    backButtonListener.onBack();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the track title, or the default music label when no track is known. The artist is set
     * as given, and setSelected restarts its marquee.
     */
    public void refreshMusicInfo() {
        if (musicFirstText != null && musicSecondText != null) {
            if (service.getDataModel().getTrack() == null) {
                musicFirstText.setText(service.getString(R.string.str_music));
            } else {
                musicFirstText.setText(service.getDataModel().getTrack());
            }
            musicSecondText.setText(service.getDataModel().getArtist());
            musicSecondText.setSelected(true);
        }
    }

    /**
     * The play button shows pause while the data model reports playback, and play otherwise.
     */
    public void refreshPlayIcon() {
        if (service.getDataModel().isPlaying()) {
            playIcon.setImageResource(R.drawable.ic_pause);
        } else {
            playIcon.setImageResource(R.drawable.ic_play);
        }
    }

    public boolean isAttached() {
        return isAttached;
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return windowParams;
    }

    /**
     * Adds the wallpaper window. Unlike updateWallpaper and removeWallpaper it does not catch
     * failures, so adding the same view twice throws to the caller.
     */
    public void addWallpaper() {
        Log.e(TAG, "addWallpaperView");
        windowManager.addView(wallpaperView, wallpaperParams);
    }

    /**
     * Failures are logged and ignored, which covers a rebuild that runs before the wallpaper
     * window has been added.
     */
    public void updateWallpaper() {
        try {
            windowManager.updateViewLayout(wallpaperView, wallpaperParams);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * removeViewImmediate removes the window at once. A view that is not attached only causes a
     * log entry.
     */
    public void removeWallpaper() {
        try {
            windowManager.removeViewImmediate(wallpaperView);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public interface BackButtonListener {
        public void onBack();
    }

    /**
     * Each new attach re-arms skipFirstTouch, so the first event in a new session is swallowed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow ");
        isAttached = true;
        skipFirstTouch = true;
    }

    /**
     * Only an actual change of orientation triggers a rebuild. Other configuration changes keep
     * the current layout.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged " + newConfig.orientation);
        if (lastOrientation != newConfig.orientation) {
            rebuildLayout();
            lastOrientation = newConfig.orientation;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        setBackButtonListener(null);
    }

    /**
     * Tablets use fixed sizes. Phones derive them from the shorter side of the view, plus the item
     * margin. For example, with a portrait width of 1080 and a margin of 16 px, itemSize = 1080 *
     * 94 / 104 / 2 - 16 = 472 and itemContainerSize = (472 - 32) / 2 = 220. A rebuild then applies
     * the new sizes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        if (VersionUtils.isTablet(service)) {
            itemSize = (int) service.getResources().getDimension(R.dimen.item_size);
            itemContainerSize = (int) service.getResources().getDimension(R.dimen.item_container_size);
        } else {
            if (viewWidth > viewHeight) {
                itemSize = viewHeight * 94 / 104 / 2 - (int) service.getResources().getDimension(R.dimen.item_margin);
                itemContainerSize = (itemSize - 2 * (int) service.getResources().getDimension(R.dimen.item_margin)) / 2;
            } else {
                itemSize = viewWidth * 94 / 104 / 2 - (int) service.getResources().getDimension(R.dimen.item_margin);
                itemContainerSize = (itemSize - 2 * (int) service.getResources().getDimension(R.dimen.item_margin)) / 2;
            }
        }
        rebuildLayout();
    }

    /**
     * Moves the panel with the finger and decides on release whether it stays open or closes. Any
     * event makes the panel fully opaque.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int pointerIndex = event.getActionIndex();
        final int action = event.getActionMasked();
        final int pointerId = event.getPointerId(pointerIndex);
        rootView.setAlpha(1);
        int orientation = service.getResources().getConfiguration().orientation;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {

            // DOWN events are not added to the tracker. computeCurrentVelocity(1000) gives
            // velocities in pixels per second.
            if (action != MotionEvent.ACTION_DOWN) {
                if (velocityTracker == null) {
                    // Retrieve a new VelocityTracker object to watch the velocity of a motion.
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);

                // When you want to determine the velocity, call
                // computeCurrentVelocity(). Then call getXVelocity()
                // and getYVelocity() to retrieve the velocity for each pointer ID.
                velocityTracker.computeCurrentVelocity(1000);
            }
            // The panel follows the finger. For a left bar, dragging to x = 540 on a 1080 px
            // view gives a wallpaper alpha of 0.75.
            float dragX = event.getX(), dragY = event.getY();
            if (service.getBarPosition() == FloatingView.POSITION_LEFT) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                    rootView.setTranslationX(dragX - viewWidth);
                else
                    rootView.setTranslationX(dragX - rootView.getWidth() - (viewWidth - rootView.getWidth()) / 2);

                rootView.setTranslationY(0);
                wallpaperView.setAlpha(1.5f * (Math.abs(dragX) / viewWidth));
                // The arrow fades in only near the end of the drag, reaching alpha 1 when the
                // finger is at 90 percent of the view width.
                arrowIcon.setAlpha((float) ((Math.abs(dragX / viewWidth) - 0.8) * 10));
            } else if (service.getBarPosition() == FloatingView.POSITION_RIGHT) {
                // For a right bar in portrait, the panel's left edge follows the raw screen x, so
                // it comes in from the right edge. In landscape the offset is moved by half the
                // gap between the view and panel widths.
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                    rootView.setTranslationX(event.getRawX());
                else
                    rootView.setTranslationX(event.getRawX() - (viewWidth - rootView.getWidth()) / 2);
                rootView.setTranslationY(0);
                wallpaperView.setAlpha(1.5f * (Math.abs(dragX) / viewWidth));
                arrowIcon.setAlpha((float) ((Math.abs(dragX / viewWidth) - 0.8) * 10));
            } else {
                // For a bottom bar, the panel sits one panel height below the touch point, and the
                // wallpaper alpha grows with the drag distance relative to the panel height.
                rootView.setTranslationY(dragY + rootView.getHeight());
                rootView.setTranslationX(0);
                wallpaperView.setAlpha(Math.abs(dragY) / rootView.getHeight());
                arrowIcon.setAlpha((float) ((Math.abs(dragY) / rootView.getHeight() - 0.8) * 10));
            }

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {

            if (service.getBarPosition() == FloatingView.POSITION_LEFT) {
                // The thresholds use integer division. A left bar stays open unless the x velocity
                // is below -viewWidth / 8, so with a width of 1080 a fling left faster than 135
                // px/s closes it.
                if (velocityTracker.getXVelocity(pointerId) >= -(viewWidth / 8)) {
                    rootView.animate().translationX(0).setInterpolator(new
                            OvershootInterpolator()).start();
                    wallpaperView.animate().alpha(1).start();
                    arrowIcon.animate().alpha(1).start();
                    isExpanded = true;
                } else {
                    dismissWithAnimation();
                }
            } else if (service.getBarPosition() == FloatingView.POSITION_RIGHT) {
                // A right bar closes on a rightward fling faster than viewWidth / 8 px/s. Anything
                // slower springs the panel back to translation 0.
                if (velocityTracker.getXVelocity(pointerId) <= viewWidth / 8) {
                    rootView.animate().translationX(0).setInterpolator(new
                            OvershootInterpolator()).start();
                    wallpaperView.animate().alpha(1).start();
                    arrowIcon.animate().alpha(1).start();
                    isExpanded = true;
                } else {
                    dismissWithAnimation();
                }
            } else if (service.getBarPosition() == FloatingView.POSITION_BOTTOM) {
                // A bottom bar closes on a downward fling faster than viewHeight / 8 px/s. Any
                // other bar position does nothing on release apart from clearing the tracker.
                if (velocityTracker.getYVelocity(pointerId) <= viewHeight / 8) {
                    rootView.animate().translationY(0).setInterpolator(new
                            OvershootInterpolator()).start();
                    wallpaperView.animate().alpha(1).start();
                    arrowIcon.animate().alpha(1).start();
                    isExpanded = true;
                } else {
                    dismissWithAnimation();
                }
            }
            // The tracker is cleared after each gesture and kept, so an UP with no MOVE before it
            // reads a velocity of 0.
            velocityTracker.clear();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pass null to stop handling back presses. onDetachedFromWindow also clears the listener.
     */
    public void setBackButtonListener(BackButtonListener listener) {
        this.backButtonListener = listener;
    }

    /**
     * Shows the chosen timeout entry at 20 sp in the medium typeface and the others at 17 sp in
     * the regular one. An index outside 0 to 5 shows all six in the regular style.
     */
    public void setScreenTimeoutView(int index) {

        TextView[] textViews = {timeoutText1, timeoutText2, timeoutText3, timeoutText4, timeoutText5, timeoutText6};
        for (int i = 0; i < textViews.length; i++) {
            if (i == index) {
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textViews[i].setTypeface(VersionUtils.getMediumTypeface(service));
            } else {
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textViews[i].setTypeface(VersionUtils.getRegularTypeface(service));

            }
        }
    }
}
