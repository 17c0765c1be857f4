/*
 * Runs the settings screen for a floating control bar that ControlCenterService draws. onCreate
 * reads stored values from AppPreferences and SharedPrefsHelper into fields and widgets, then
 * attaches three shared listeners: one for clicks, one for checked changes and one for seek bars.
 * Each listener writes its setting back to AppPreferences and calls refreshService. refreshService
 * re-sends the start intent only while the main switch is on and both the overlay and
 * write-settings permissions are granted. Missing permissions are requested through system
 * settings screens under one request code, and onActivityResult re-checks them and sets the main
 * switch and "is_enable" to match.
 */
package com.privedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.core.imosys.ui.custom.NativeAdsView;
import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;
import com.privedex.datamodel.AppInfo;
import com.privedex.dialog.DialogOpenSetting;
import com.privedex.dialog.VipUpgradeDialog;
import com.privedex.service.ControlCenterService;

import app.ads.mediation.NativeAdCallback;
import app.ads.mediation.NativeAdManager;
import app.settings.AppConstants;
import app.settings.AppPreferences;
import app.settings.SharedPrefsHelper;

import banner.BannerHelper;

import tracking.EventTracker;

import utils.AppStatusHelper;
import utils.PermissionUtils;
import utils.ToastUtils;

import colorpicker.ColorPickerDialog;

import hc.FloatingView;

import java.util.ArrayList;

public class MainActivity extends Activity {
    /**
     * Request code used for both the overlay and the write-settings screens; onActivityResult
     * reacts only to this value. The field is static and mutable, so changing it affects every
     * launch made after the change.
     */
    public static int permissionRequestCode = 1234;
    /**
     * Static flag filled in onCreate from "is_premium", which defaults to true when the key is
     * absent. updateUI and actionLongClickListener read it.
     */
    public static boolean isPremium;
    /**
     * Appended to the app name in the title by updateUI when isPremium is set.
     */
    public static String proSuffix = " PRO";
    public static String vipSuffix = " (VIP)";
    /**
     * Overwritten in onCreate from the "fb_ads" key in SharedPrefsHelper, which defaults to true.
     */
    public static boolean showAds = true;

    private ActionSettingsPanel actionSettingsPanel;
    private CardView colorResultCard;
    private ImageView leftPosIcon, rightPosIcon, bottomPosIcon;
    private SmartApplication app;

    private SwitchCompat mainSwitch, lockScreenSwitch, notificationSwitch;
    private View musicSettingContainer , attentionView;
    private TextView widthText, heightText, marginText, opacityText;
    private RelativeLayout vipContainer, lockScreenContainer;
    private FrameLayout newBadgeContainer;
    private SeekBar heightSeekBar, widthSeekBar, marginSeekBar, opacitySeekBar;
    private CheckBox vibrationCheck, hideFullScreenCheck;

    private boolean firstLaunch;

    /**
     * One seek bar unit equals this many percent. Stored values are progress * 5, and on load the
     * progress is value / 5 with integer division. For example, a stored width of 50 gives
     * progress 10 and a stored margin of 5 gives progress 1.
     */
    private int seekStep = 5;
    private ArrayList<AppInfo> appList = new ArrayList<>();
    private ViewGroup tutorContainer;
    /**
     * Stays null until showPermissionDialog runs; onActivityResult checks for null before
     * dismissing it.
     */
    DialogOpenSetting permissionDialog;

    /**
     * Set by the first back press and cleared by a delayed runnable 2100 ms later; a second press
     * while it is set exits.
     */
    private boolean exitPending = false;
    private int defaultPosition = 2;
    private NativeAdsView adsView;
    /**
     * Position codes are FloatingView's, the same values stored under "bar_position". Any other
     * value hides all three icons.
     */
    private void showBarPosition(int position) {
        // All three icons are hidden first, so at most one icon is visible after the switch.
        rightPosIcon.setVisibility(View.GONE);
        leftPosIcon.setVisibility(View.GONE);
        bottomPosIcon.setVisibility(View.GONE);

        switch (position) {
            case FloatingView.POSITION_BOTTOM:
                bottomPosIcon.setVisibility(View.VISIBLE);
                break;
            case FloatingView.POSITION_LEFT:
                leftPosIcon.setVisibility(View.VISIBLE);
                break;
            case FloatingView.POSITION_RIGHT:
                rightPosIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Below API 23 the overlay permission comes with installation, so true is returned without a
     * check. The lint suppression covers Settings.canDrawOverlays, which exists only from API 23.
     */
    @SuppressLint("NewApi")
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    private void loadAds(Context context){
        // A new manager is built on each call, and its listener is set before reload runs.
        // onAdLoaded passes the manager to adsView, so adsView must already be assigned, as
        // onCreate does before calling loadAds.
        NativeAdManager nativeAdManager = new NativeAdManager(context);
        nativeAdManager.setListener(new NativeAdCallback() {
            @Override
            public void onNoAdAvailable() {
                Log.d("ImoLog", "Load Ads Fail");
            }

            @Override
            public void onAdLoaded(NativeAdManager nativeAdManager) {
                adsView.setData(nativeAdManager);
            }
        });
        // Any exception from reload is caught and printed, so an ad failure never aborts onCreate,
        // which calls this method last.
        try {
            nativeAdManager.reload();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the dialog every time, but shows it only when the overlay permission is missing on
     * API 23 or higher. Cancelling finishes the activity.
     */
    private void showPermissionDialog() {
        permissionDialog = new DialogOpenSetting(this);
        permissionDialog.setListener(new DialogOpenSetting.DialogListener() {
            @Override
            public void onSubmit() {
                // Each permission screen is launched only if that permission is still missing.
                // When both are missing, two activities are started back to back with the same
                // permissionRequestCode.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(MainActivity.this)) {
                    // The "package:" URI opens the overlay settings page for this app only, not
                    // the list of all apps.
                    String packageName = getPackageName();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                    startActivityForResult(intent, permissionRequestCode);
                }

                // Unlike the overlay check above, this check has no SDK guard.
                if (!PermissionUtils.canWriteSettings(MainActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, permissionRequestCode);
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        // Back presses and outside touches cannot close the dialog, so the user must choose submit
        // or cancel.
        permissionDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            permissionDialog.show();
        }
    }

    /**
     * Also stores the saved position in the barPosition field, which the click handlers do not
     * update later. The bottom position is the default when nothing is stored.
     */
    private void initPositionIcons() {
        leftPosIcon = (ImageView) findViewById(R.id.cc_pos_left_iv);
        rightPosIcon = (ImageView) findViewById(R.id.cc_pos_right_iv);
        bottomPosIcon = (ImageView) findViewById(R.id.cc_pos_bottom_iv);

        // Init status
        barPosition = AppPreferences.getInstance(this).getInt("bar_position", FloatingView.POSITION_BOTTOM);
        showBarPosition(barPosition);
    }

    /**
     * Every row and its inner switch or checkbox container share one listener that dispatches on
     * view id. The container cases only toggle their widget, and the widget's checked listener
     * then saves the change.
     */
    private void bindClickListeners() {
        findViewById(R.id.cc_action_setting_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.cc_bg_setting_container).setOnClickListener(settingsClickListener);

        findViewById(R.id.main_iv_more_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_switch_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_switch_sw_onoff_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_notification_switch_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_notification_switch_sw_onoff_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.lockscreen_switch_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_init_setting_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_color_setting_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_more_detail_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_other_vip_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_other_rate_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_other_share_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_other_policy_container).setOnClickListener(settingsClickListener);

        findViewById(R.id.cc_pos_left_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.cc_pos_right_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.cc_pos_bottom_container).setOnClickListener(settingsClickListener);

        findViewById(R.id.main_vibration_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_vibration_cb_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_hide_fullscreen_container).setOnClickListener(settingsClickListener);
        findViewById(R.id.main_hide_fullscreen_cb_container).setOnClickListener(settingsClickListener);
    }

    /**
     * The row is hidden while "is_lock_screen" holds true, and true is its default. The row is
     * visible only after false has been stored.
     */
    private void initLockScreenSwitch() {
        lockScreenContainer = (RelativeLayout) findViewById(R.id.lockscreen_switch_container);
        lockScreenSwitch = (SwitchCompat) findViewById(R.id.lockscreen_switch_sw_onoff);
        // Read from SharedPrefsHelper, not from AppPreferences, matching the first of the two
        // writes in checkedListener.
        boolean isLockScreen = SharedPrefsHelper.getInstance(this).getBoolean("is_lock_screen", true);
        if (isLockScreen) {
            lockScreenContainer.setVisibility(View.GONE);
        } else {
            lockScreenContainer.setVisibility(View.VISIBLE);
        }
        lockScreenSwitch.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * MULTIPLY multiplies each icon pixel by the accent color, so white areas take the accent
     * color and dark areas stay dark.
     */
    private void tintPositionIcons() {
        leftPosIcon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        rightPosIcon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        bottomPosIcon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Opens the picker on the saved "color", or on the gray palette color when none is stored. A
     * pick saves the color, repaints the preview card and calls refreshService so a running
     * service is restarted.
     */
    private void showColorDialog() {
        ColorPickerDialog pickerDialog = new ColorPickerDialog(this,
                AppPreferences.getInstance(this).getInt("color",
                        AppConstants.ColorPalette.grayColor), new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorPicked(int color) {
                AppPreferences.getInstance(MainActivity.this).putInt("color", color);
                colorResultCard.setCardBackgroundColor(color);
                refreshService();
                Log.e("TEST","XXXXXXXXXX notifi service 1");

            }
        });
        pickerDialog.show();
    }

    /**
     * Does nothing unless both permissions are granted and the main switch is on. While the switch
     * is off, changed settings are only stored.
     */
    public void refreshService() {
        if (hasOverlayPermission(MainActivity.this) && PermissionUtils.canWriteSettings(this)) {
            if (mainSwitch.isChecked()) {
                Log.e("TEST","XXXXXXXXXX notifi service");

                // Restart services if it's already started
                startControlService(true);
            }
        }
    }


    /**
     * Sends the start-foreground action through startService. If the service is already running,
     * the intent is delivered to that instance again instead of creating a second one.
     */
    public void startControlService(boolean isAllowNotification) {
        Log.e("TEST","XXXXXXXXXX startService");


        Intent serviceIntent = new Intent(this, ControlCenterService.class);
        serviceIntent.setAction("com.cc.foregroundservice.action.startforeground");
        startService(serviceIntent);
    }

    /**
     * Stopping is also requested by sending an action intent through startService. Without both
     * permissions no intent is sent.
     */
    public void stopControlService() {
        if (hasOverlayPermission(MainActivity.this) && PermissionUtils.canWriteSettings(this)) {
            Log.e("TEST","XXXXXXXXXX stopService");

            Intent stopIntent = new Intent(this, ControlCenterService.class);
            stopIntent.setAction("com.cc.foregroundservice.action.stopforeground");
            startService(stopIntent);
        }
    }
    /**
     * Shows the upgrade dialog only for a non-premium user who taps the view with id
     * action_long_container; taps on any other view are ignored.
     */
    private View.OnClickListener actionLongClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isPremium && view.getId()== R.id.action_long_container ){
                VipUpgradeDialog dialog = new VipUpgradeDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                dialog.show();
            }
            return;
        }
    };
    /**
     * Set to true in both branches that turn the main switch on, including the branch where
     * permissions are missing, and set to false when it is turned off.
     */
    private boolean mainSwitchOn = true;

    /**
     * Shared by the lock-screen switch, the notification switch and the two checkboxes. It also
     * fires on setChecked calls made in code, so onCreate sets initial states before attaching it
     * and loading does not write values back.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            switch (compoundButton.getId()) {
                case R.id.lockscreen_switch_sw_onoff:
                    // The lock-screen value is written twice: to the SharedPrefsHelper key that
                    // initLockScreenSwitch reads, and through AppPreferences.setLockScreen.
                    SharedPrefsHelper.getInstance(MainActivity.this).putBoolean("is_lock_screen", checked);
                    AppPreferences.setLockScreen(MainActivity.this, checked);
                    break;

                case R.id.main_hide_fullscreen_cb:
                    // The lock-screen case above is the only one that does not call
                    // refreshService.
                    AppPreferences.getInstance(MainActivity.this).putBoolean("hide_in_full_screen", checked);
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 7");

                    break;

                case R.id.main_notification_switch_sw_onoff:
                    AppPreferences.getInstance(MainActivity.this).putBoolean("is_notification", checked);
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 5");

                    break;
                case R.id.main_vibration_cb:
                    AppPreferences.getInstance(MainActivity.this).putBoolean("vibration", checked);
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 6");

                    break;
            }
        }
    };


    /**
     * Dispatches every row tap by view id. Position and color changes save first and then call
     * refreshService; rows for toggles only flip their widget and leave saving to checkedListener.
     */
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cc_action_setting_container:
                    final Intent i = new Intent(MainActivity.this, ControllCenterSettingActivity.class);
                    startActivity(i);
                    break;
                case R.id.cc_music_setting_container:
                    final Intent intent1 = new Intent(MainActivity.this, MusicAppActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.cc_bg_setting_container:
                    showWallpaperDialog();
                    break;
                case R.id.cc_pos_left_container:
                    // Each position case follows the same order: update the icons, save
                    // "bar_position", then refresh. The service is therefore restarted only after
                    // the new value is stored.
                    showBarPosition(FloatingView.POSITION_LEFT);
                    AppPreferences.getInstance(MainActivity.this).putInt("bar_position", FloatingView.POSITION_LEFT);
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 2");

                    break;
                case R.id.cc_pos_right_container:
                    showBarPosition(FloatingView.POSITION_RIGHT);
                    AppPreferences.getInstance(MainActivity.this).putInt("bar_position", FloatingView.POSITION_RIGHT);
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 3");

                    break;
                case R.id.cc_pos_bottom_container:
                    showBarPosition(FloatingView.POSITION_BOTTOM);
                    AppPreferences.getInstance(MainActivity.this).putInt("bar_position", FloatingView.POSITION_BOTTOM);
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 4");

                    break;

                // Opens the system share chooser with a text link to this app's store page built
                // from the package name, then logs an event.
                case R.id.main_iv_more_container:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "#Best touch app :D \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                    EventTracker.logEvent(MainActivity.this);
                    break;

                // Both ids open the store page and log an event. The thank-you toast appears right
                // after the activity starts, whether or not the user rates.
                case R.id.main_iv_rate_container:
                case R.id.main_other_rate_container:
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    EventTracker.logEvent(MainActivity.this);

                    ToastUtils.show(MainActivity.this, "Thank for your rating and comment :)", Toast.LENGTH_LONG);
                    break;
                case R.id.main_other_share_container:
                    // Opens a fixed store page through ACTION_VIEW; no event is logged here.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));

                    break;
                case R.id.main_other_policy_container:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/site/sampleprivacy/")));
                    break;

                case R.id.main_other_vip_container:
                    VipUpgradeDialog dialog = new VipUpgradeDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    dialog.show();
                    break;

                case R.id.main_color_setting_container:
                    showColorDialog();
                    break;
                // Flipping the switch fires checkedListener, which saves "is_notification" and
                // calls refreshService.
                case R.id.main_notification_switch_container:
                case R.id.main_notification_switch_sw_onoff_container:
                    notificationSwitch.setChecked(!notificationSwitch.isChecked());
                    break;
                case R.id.lockscreen_switch_container:
                    lockScreenSwitch.setChecked(!lockScreenSwitch.isChecked());
                    break;
                // The main switch has no checked listener, so all of its logic lives here. The
                // switch is flipped first, and the branch then tests the new state.
                case R.id.main_switch_container:
                case R.id.main_switch_sw_onoff_container:
                    mainSwitch.setChecked(!mainSwitch.isChecked());
                    if (mainSwitch.isChecked()) {
                        // With both permissions granted, the service starts and "is_enable" is
                        // saved as true.
                        if (hasOverlayPermission(MainActivity.this) && PermissionUtils.canWriteSettings(MainActivity.this)) {
                            startControlService(true);
                            AppPreferences.getInstance(MainActivity.this).putBoolean("is_enable", mainSwitch.isChecked());
                            mainSwitchOn = true;
                        } else {
                            // With a permission missing, the switch goes back to off before the
                            // settings screens open, so "is_enable" is saved as false here.
                            // onActivityResult turns it on later if the permissions are granted by
                            // then.
                            mainSwitch.setChecked(false);
                            requestPermissions();
                            AppPreferences.getInstance(MainActivity.this).putBoolean("is_enable", mainSwitch.isChecked());
                            mainSwitchOn = true;
                        }
                    } else {
                        // Turning the switch off stops the service and saves "is_enable" as
                        // false, which AutoStart and the next launch read.
                        stopControlService();
                        AppPreferences.getInstance(MainActivity.this).putBoolean("is_enable", mainSwitch.isChecked());
                        mainSwitchOn = false;

                    }
                    break;

                case R.id.main_vibration_container:
                case R.id.main_vibration_cb_container:
                    vibrationCheck.setChecked(!vibrationCheck.isChecked());
                    break;

                case R.id.main_hide_fullscreen_container:
                case R.id.main_hide_fullscreen_cb_container:
                    hideFullScreenCheck.setChecked(!hideFullScreenCheck.isChecked());
                    break;
                // The tutorial overlay is tappable only on the first launch, because onCreate
                // attaches this listener only then.
                case R.id.tutor_container:
                    tutorContainer.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Empty hook that onCreate calls after updateUI and before loading ads.
     */
    public void onReady() {
    }

    /**
     * The title gets proSuffix and the VIP row is hidden only when isPremium is set. The
     * action settings panel's actions are enabled or disabled to match.
     */
    public void updateUI() {
        Log.d("TEST","Update UI "+isPremium);
        TextView tvAppTitle = (TextView) findViewById(R.id.tv_app_title);

        // The panel's actions are enabled only when isPremium is true.
        actionSettingsPanel.setActionsEnabled(isPremium);

        if (isPremium) {
            vipContainer.setVisibility(View.GONE);
            tvAppTitle.setText(this.getString(R.string.app_name) + proSuffix);
            // Runs on every updateUI call that finds isPremium set, not only the first one.
            AppStatusHelper.applyPremium(MainActivity.this);
        }
        else {
            vipContainer.setVisibility(View.VISIBLE);
            tvAppTitle.setText(this.getString(R.string.app_name));
        }
    }

    /**
     * Launches the settings screen for each permission that is still missing, each with a reminder
     * toast. When both are missing, both screens open back to back and both results come to
     * onActivityResult under the same code.
     */
    @SuppressLint("NewApi")
    public void requestPermissions() {
        if (!Settings.canDrawOverlays(MainActivity.this)) {
            String packageName = getPackageName();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
            startActivityForResult(intent, permissionRequestCode);
            ToastUtils.show(this, getString(R.string.str_permission_remind), Toast.LENGTH_SHORT);
        }

        if (!PermissionUtils.canWriteSettings(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, permissionRequestCode);
            ToastUtils.show(this, getString(R.string.str_permission_remind), Toast.LENGTH_SHORT);

        }
    }

    /**
     * The checked item comes from "wallpaper_type", which defaults to 0. Choices 0, 1 and 3 save
     * their index and close the dialog. Choice 2 closes it and opens BackgroundActivity without
     * saving a type here. Any other index matches no case, so nothing is saved and the dialog
     * stays open.
     */
    public void showWallpaperDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_custom_bg)
                .setSingleChoiceItems(getResources().getStringArray(R.array.arr_wallpaper),
                        AppPreferences.getInstance(this).getInt("wallpaper_type", 0),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        dialog.dismiss();
                                        AppPreferences.getInstance(MainActivity.this).putInt("wallpaper_type", 0);
                                        break;
                                    case 1:
                                        dialog.dismiss();
                                        AppPreferences.getInstance(MainActivity.this).putInt("wallpaper_type", 1);
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this, BackgroundActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 3:
                                        dialog.dismiss();
                                        AppPreferences.getInstance(MainActivity.this).putInt("wallpaper_type", 3);
                                        break;
                                }

                            }
                        }
                ).create().show();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Both the overlay and the write-settings screens are launched with the same request code,
        // so a return from either one leads to the same re-check.
        if (requestCode == permissionRequestCode) {
            // Re-check the permissions shortly after returning from the settings screen
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both permissions granted: the dialog is closed, and the switch is turned on
                    // and saved as enabled. The service is then started. setChecked here fires no
                    // listener, because mainSwitch has none.
                    if (hasOverlayPermission(MainActivity.this) && PermissionUtils.canWriteSettings(MainActivity.this)) {
                        if(permissionDialog != null)
                            permissionDialog.dismissDialog();
                        mainSwitch.setChecked(true);
                        AppPreferences.getInstance(MainActivity.this).putBoolean("is_enable", mainSwitch.isChecked());
                        startControlService(true);
                    } else {
                        // A permission is still missing: the switch and "is_enable" are set to
                        // off. The non-cancelable permission dialog, if shown, stays open.
                        mainSwitch.setChecked(false);
                        AppPreferences.getInstance(MainActivity.this).putBoolean("is_enable", mainSwitch.isChecked());
                    }
                }
            }, 800);
        }
    }

    @Override
    public void onBackPressed() {
        // On the first launch, a back press first hides a visible tutorial. The same press then
        // continues into the exit logic below.
        if (firstLaunch && tutorContainer.getVisibility() == View.VISIBLE) {
            tutorContainer.setVisibility(View.GONE);
        }
        // Worked timing: a press at 0 ms shows the toast, and a press at 1500 ms exits. If the
        // second press comes at 2500 ms, the flag was cleared at 2100 ms, so it only shows the
        // toast again.
        if (exitPending) {
            super.onBackPressed();
            return;
        }
        exitPending = true;
        ToastUtils.show(this, "Press back again to exit", Toast.LENGTH_SHORT);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is cast to SmartApplication, so the app must run with that
        // application class or this line throws.
        app = (SmartApplication) getApplicationContext();
        setContentView(R.layout.activity_main);

        tutorContainer = (ViewGroup) findViewById(R.id.tutor_container);
        attentionView = findViewById(R.id.card_view_att);
        adsView = (NativeAdsView) findViewById(R.id.nativeAdsView);
        attentionView.setOnClickListener(settingsClickListener);
        // "lauch_time" is true only until this first read. It is set to false right away, so the
        // tutorial appears on one launch only, and firstLaunch keeps the value for onBackPressed.
        boolean lauchTime = AppPreferences.getInstance(this).getBoolean("lauch_time", true);
        firstLaunch = lauchTime;
        if (lauchTime) {
            tutorContainer.setVisibility(View.VISIBLE);
            tutorContainer.setOnClickListener(settingsClickListener);
            AppPreferences.getInstance(this).putBoolean("lauch_time", false);
        }

        // The four gesture flags are forced to true on every creation, before ActionSettingsPanel
        // initializes.
        AppPreferences.getInstance(this).putBoolean("is_swipe_up", true);
        AppPreferences.getInstance(this).putBoolean("is_one_click", true);
        AppPreferences.getInstance(this).putBoolean("is_double_click", true);
        AppPreferences.getInstance(this).putBoolean("is_long_press", true);
        // The panel must exist before updateUI runs, because updateUI calls setActionsEnabled on
        // it.
        actionSettingsPanel = new ActionSettingsPanel(this);
        actionSettingsPanel.initialize();

        bindClickListeners();
        showAds = SharedPrefsHelper.getInstance(this).getBoolean("fb_ads",true);
        isPremium = AppPreferences.getInstance(this).getBoolean("is_premium", true);
        boolean isEnable = AppPreferences.getInstance(this).getBoolean("is_enable", true);
        boolean isAllowNotification = AppPreferences.getInstance(this).getBoolean("is_notification", false);
        // These fields hold a snapshot taken at creation. The handlers write to AppPreferences
        // directly and never update them.
        hideInFullScreen = AppPreferences.getInstance(this).getBoolean("hide_in_full_screen", false);
        shadow = AppPreferences.getInstance(this).getBoolean("shadow", true);
        vibration = AppPreferences.getInstance(this).getBoolean("vibration", true);
        vibrationStrength = AppPreferences.getInstance(this).getInt("vibration_strength", 50);
        width = AppPreferences.getInstance(this).getInt("floatingview_width", 50);
        height = AppPreferences.getInstance(this).getInt("floatingview_height", 25);
        margin = AppPreferences.getInstance(this).getInt("floatingview_margin", 5);
        color = AppPreferences.getInstance(this).getInt("color", AppConstants.ColorPalette.grayColor);
        opacity = AppPreferences.getInstance(this).getInt("floatingview_opacity", 50);

        mainSwitch = (SwitchCompat) findViewById(R.id.main_switch_sw_onoff);
        // The switch starts off, and it shows "is_enable" only when both permissions are granted
        // further down.
        mainSwitch.setChecked(false);

        widthText = (TextView) findViewById(R.id.main_setting_tv_second_width);
        heightText = (TextView) findViewById(R.id.main_setting_tv_second_height);
        marginText = (TextView) findViewById(R.id.main_setting_tv_second_margin);
        opacityText = (TextView) findViewById(R.id.main_setting_tv_second_transparent);

        colorResultCard = (CardView) findViewById(R.id.main_color_setting_iv_result);
        colorResultCard.setCardBackgroundColor(color);

        widthSeekBar = (SeekBar) findViewById(R.id.main_seekbar_width);
        heightSeekBar = (SeekBar) findViewById(R.id.main_seekbar_height);
        marginSeekBar = (SeekBar) findViewById(R.id.main_seekbar_margin);
        opacitySeekBar = (SeekBar) findViewById(R.id.main_seekbar_transparent);

        // Integer division drops the remainder, so a stored value that is not a multiple of 5
        // loses it on the bar. A stored 52 gives progress 10, and after a drag it is saved as a
        // multiple of 5.
        widthSeekBar.setProgress(width / seekStep);
        heightSeekBar.setProgress(height / seekStep);
        marginSeekBar.setProgress(margin / seekStep);
        opacitySeekBar.setProgress(opacity / seekStep);

        // Listeners are attached after setProgress so the initial positions do not rewrite the
        // labels; the labels are set from the raw stored values below.
        widthSeekBar.setOnSeekBarChangeListener(seekBarListener);
        heightSeekBar.setOnSeekBarChangeListener(seekBarListener);
        marginSeekBar.setOnSeekBarChangeListener(seekBarListener);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);


        vibrationCheck = (CheckBox) findViewById(R.id.main_vibration_cb);
        hideFullScreenCheck = (CheckBox) findViewById(R.id.main_hide_fullscreen_cb);

        vibrationCheck.setChecked(vibration);
        hideFullScreenCheck.setChecked(hideInFullScreen);

        vibrationCheck.setOnCheckedChangeListener(checkedListener);
        hideFullScreenCheck.setOnCheckedChangeListener(checkedListener);

        // The labels show the stored numbers themselves, not progress * seekStep, so a stored 52
        // reads 52% until the bar is moved.
        widthText.setText(width + "%");
        heightText.setText(height + "%");
        marginText.setText(margin + "%");
        opacityText.setText(opacity + "%");

        initLockScreenSwitch();
        notificationSwitch = (SwitchCompat) findViewById(R.id.main_notification_switch_sw_onoff);
        notificationSwitch.setChecked(isAllowNotification);
        notificationSwitch.setOnCheckedChangeListener(checkedListener);

        vipContainer = (RelativeLayout) findViewById(R.id.main_other_vip_container);
        newBadgeContainer = (FrameLayout) findViewById(R.id.main_iv_new_container);
        // The icons must be found here before tintPositionIcons can tint them.
        initPositionIcons();
        tintPositionIcons();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
        findViewById(R.id.main_update_iv_icon).startAnimation(animation);

        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_shake);
        findViewById(R.id.main_tv_new).startAnimation(shakeAnimation);

        // The service (if is_enable is on) and banner are started only when both permissions are granted. The
        // permission dialog is shown only when the overlay permission is missing. If only
        // write-settings is missing, neither branch does anything visible.
        if (hasOverlayPermission(this)) {
            if (PermissionUtils.canWriteSettings(this)) {
                mainSwitch.setChecked(isEnable);
                if (isEnable) startControlService(isAllowNotification);
                BannerHelper.show(this);
            }
        } else {
            showPermissionDialog();
        }
        // The music settings row is shown only below API 21 and hidden from Lollipop on.
        musicSettingContainer = findViewById(R.id.cc_music_setting_container);
        musicSettingContainer.setOnClickListener(settingsClickListener);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            musicSettingContainer.setVisibility(View.VISIBLE);

        } else {
            musicSettingContainer.setVisibility(View.GONE);
        }
        // Runs after vipContainer and actionSettingsPanel are assigned, because updateUI uses
        // both.
        updateUI();
        onReady();
        // Ads load last, after every view, including adsView, has been found.
        loadAds(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The attention card is hidden when the named package is installed. The check runs on
        // every resume, so installing or removing that package elsewhere shows up when the user
        // returns.
        if (PermissionUtils.isAppInstalled(this, "com.team.assistivetouch.easytouch")){
            attentionView.setVisibility(View.GONE);
        }
        else{
            attentionView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onStop() {

        super.onStop();
    }


    /**
     * Filled once in onCreate and initPositionIcons; later changes go straight to AppPreferences.
     */
    int barPosition;
    boolean vibration;
    boolean shadow;
    int margin;
    int height;
    int width;
    int vibrationStrength;
    int color;
    int opacity;
    boolean hideInFullScreen;

    /**
     * onProgressChanged only updates the label, live during a drag and also for changes made in
     * code. onStopTrackingTouch saves progress * seekStep and refreshes the service once per drag.
     * For example, a width bar released at progress 7 saves 35 and shows 35%.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.main_seekbar_width://width
                    widthText.setText(progress * seekStep + "%");
                    break;
                case R.id.main_seekbar_height://height
                    heightText.setText(progress * seekStep + "%");
                    break;
                case R.id.main_seekbar_margin://margin
                    marginText.setText(progress * seekStep + "%");
                    break;
                case R.id.main_seekbar_transparent://opacity
                    opacityText.setText(progress * seekStep + "%");
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is read again from the bar rather than taken from the last callback, so the
            // value saved is the final position.
            switch (seekBar.getId()) {
                case R.id.main_seekbar_width://width
                    AppPreferences.getInstance(MainActivity.this).putInt("floatingview_width", seekBar.getProgress() * seekStep);
                    widthText.setText(seekBar.getProgress() * seekStep + "%");
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 8");

                    break;
                case R.id.main_seekbar_height://height
                    AppPreferences.getInstance(MainActivity.this).putInt("floatingview_height", seekBar.getProgress() * seekStep);
                    heightText.setText(seekBar.getProgress() * seekStep + "%");
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 9");

                    break;
                case R.id.main_seekbar_margin://margin
                    AppPreferences.getInstance(MainActivity.this).putInt("floatingview_margin", seekBar.getProgress() * seekStep);
                    marginText.setText(seekBar.getProgress() * seekStep + "%");
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 10");

                    break;
                case R.id.main_seekbar_transparent://opacity
                    AppPreferences.getInstance(MainActivity.this).putInt("floatingview_opacity", seekBar.getProgress() * seekStep);
                    opacityText.setText(seekBar.getProgress() * seekStep + "%");
                    refreshService();
                    Log.e("TEST","XXXXXXXXXX notifi service 11");

                    break;
            }
        }
    };

    public void onUpgradeAppButtonClicked(View view) {

    }
}
