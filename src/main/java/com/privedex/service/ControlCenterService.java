/*
 * Keeps a small draggable bar on screen as a foreground service and turns its taps, long presses
 * and accepted moves into actions: opening a control center overlay, system navigation through an
 * accessibility service, or a screenshot screen. onCreate builds the bar with its listeners, the
 * foreground notification and media listening. onStartCommand then reads the intent's action to
 * stop the service, reload shortcut cards or wallpapers, or, on a plain start, check permissions,
 * attach the bar styled from preferences and go foreground. Every gesture goes through
 * dispatchAction, and the overlay view reads the service's cards, wallpapers and media state
 * through the getters.
 */
package com.privedex.service;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;
import com.privedex.activity.BackgroundActivity;
import com.privedex.activity.ControlCenterView;
import com.privedex.activity.HideIconActivity;
import com.privedex.activity.MainActivity;
import com.privedex.activity.ScreenShotActivity;
import com.privedex.activity.ShowIconActivity;
import com.privedex.activity.SplashActivity;
import com.privedex.datamodel.DoubleClickListener;
import com.privedex.datamodel.MusicTrackInfo;
import com.privedex.datamodel.ShortcutItem;
import com.privedex.datamodel.SwipeGestureListener;
import com.privedex.receiver.MusicControllerReceiver;

import controls.ConfigManager;
import controls.MediaSessionHandler;

import app.settings.AppConstants;
import app.settings.AppPreferences;
import app.settings.WallpaperStorage;

import app.lockscreen.ForegroundKeeperService;
import app.lockscreen.LockScreenLauncher;

import ha.PermissionUtils;
import ha.ToastUtils;
import ha.VersionUtils;

import hc.FloatingController;
import hc.FloatingView;
import hc.ServiceCallback;

import java.util.ArrayList;

public class ControlCenterService extends Service implements ControlCenterView.BackButtonListener, ServiceCallback {
    public static String floatingMode = "floating";
    public static String logTag = "ControlCenterService";

    boolean hideInFullScreen;
    int vibrationStrength, floatingHeight, floatingWidth, floatingOpacity, barPosition;
    int iconColor, floatingMargin;
    boolean shadowEnabled;
    /**
     * Starts true so touches vibrate even before onStartCommand has read the "vibration"
     * preference.
     */
    boolean vibrationEnabled = true;

    private FloatingController floatingController;
    private FloatingController.SpringConfig springConfig;
    private FrameLayout floatingLayout;
    private ImageView iconView;
    private FloatingView floatingView;
    /**
     * Created only when overlay permission is present in onCreate; removeOverlays skips it while
     * it is null.
     */
    private ViewGroup fullScreenContainer = null;

    private WindowManager windowManager;
    private int serviceState = 1;
    private boolean started = false;
    private Notification notification;
    private MusicControllerReceiver musicReceiver;
    private MusicTrackInfo dataModel;

    private ConfigManager configManager;
    private DisplayMetrics displayMetrics;
    /**
     * Stays empty until onStartCommand loads the saved list, and is replaced by a new reference on
     * each reload rather than filled in place.
     */
    private ArrayList<ShortcutItem> cardList = new ArrayList<>();

    private MediaSessionHandler mediaSessionHandler;

    /**
     * Hold the encoded strings from WallpaperStorage; loadWallpapers decodes them into the two
     * bitmaps below.
     */
    public String wallpaperPath, secondWallpaperPath;
    private Bitmap wallpaperBitmap, secondWallpaperBitmap;
    private ControlCenterView controlCenterView;
    private Vibrator vibrator;

    SmartApplication smartApp;

    {
        // Built at construction so the receiver already exists when onCreate passes it to
        // startListening.
        musicReceiver = new MusicControllerReceiver(this);
    }

    // Action codes come from the floating bar gesture preferences.
    private void dispatchAction(int action) {
        // Codes without a case do nothing, so a stored 1029 is a no-op here. For example, a stored
        // 1019 goes through performSystemAction and shows recents only if the accessibility
        // service is running.
        switch (action) {
            case 1030:
                configManager.getHomeAction().perform();
                break;
            case 1023:
                performSystemAction(GLOBAL_ACTION_POWER_DIALOG);
                break;
            case 1019:
                performSystemAction(GLOBAL_ACTION_RECENTS);
                break;
            case 1018:
                performSystemAction(GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 1022:
                performSystemAction(GLOBAL_ACTION_BACK);
                break;
            case 1031:
                performSystemAction(GLOBAL_ACTION_QUICK_SETTINGS);
                break;
            case 1026:
                showControlCenter();
                break;

            // NEW_TASK is needed because a Service has no task of its own to start an activity in.
            case 1021:
                Intent intentShot = new Intent(this, ScreenShotActivity.class);
                intentShot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentShot);
                break;
        }

    }

    @TargetApi(16)
    private void performSystemAction(int action) {
        // Two conditions must both hold: the service is listed as enabled in secure settings, and
        // its static instance is live. If either fails, the user is sent to accessibility settings
        // instead.
        if (isAccessibilityServiceEnabled()) {
            if (NavigationService.instance != null) {
                try {
                    NavigationService.instance.performGlobalAction(action);
                } catch (Exception e) {
                    // A failure in the global action is reported to the user as a toast and does
                    // not stop the service.
                    ToastUtils.show(this, "Not support", Toast.LENGTH_SHORT);
                }
            } else {
                openAccessibilitySettings();
            }

        } else {
            openAccessibilitySettings();
        }
    }

    /**
     * Creates the view and the window manager lazily, because onCreate skips each one when its
     * permission is missing.
     */
    private void showControlCenterView() {
        if (this.controlCenterView == null) {
            this.controlCenterView = new ControlCenterView(this);
        }
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        // The attached check keeps the same view from being added to the window manager twice. The
        // listener and wallpaper are set before addView so the first frame already has them, and
        // any failure is only logged, leaving the view hidden.
        if (!this.controlCenterView.isAttached()) {
            try {
                this.controlCenterView.setBackButtonListener(this);
                this.controlCenterView.addWallpaper();

                this.windowManager.addView(this.controlCenterView, this.controlCenterView.getWindowLayoutParams());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeOverlays() {
        if (this.floatingController != null) {
            try {
                // Detaching a controller that is not attached throws IllegalArgumentException,
                // which is logged and ignored so teardown carries on.
                this.floatingController.detach();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The overlay permission check stops the container from being removed after the user has
        // revoked that permission.
        if (this.fullScreenContainer != null && MainActivity.hasOverlayPermission(this)) {
            try {
                this.windowManager.removeView(this.fullScreenContainer);
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Each of the three PendingIntents targets a different activity, so they stay distinct even
     * though all use request code 0.
     */
    private Notification buildNotification() {
        Intent showIntent = new Intent(this, MainActivity.class);
        showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, showIntent, 0);

        Intent showGuideIntent = new Intent(this, ShowIconActivity.class);
        showGuideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingShowGuideIntent = PendingIntent.getActivity(this, 0, showGuideIntent, 0);

        Intent hideGuideIntent = new Intent(this, HideIconActivity.class);
        hideGuideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingHideGuideIntent = PendingIntent.getActivity(this, 0, hideGuideIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // Priority -2 is the minimum level, which keeps the ongoing notification low in the shade.
        // The large icon is scaled to the chathead_size dimension on both sides without filtering.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(com.wang.avi.R.string.app_name))
                .setTicker(getResources().getString(com.wang.avi.R.string.app_name) + " is running")
                .setContentText("Notification keeps app always run properly")
                .setSmallIcon(R.drawable.ic_panorama_fish_eye_white_24dp)
                .setPriority(-2)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, (int) getResources().getDimension(R.dimen.chathead_size), (int) getResources().getDimension(R.dimen.chathead_size), false))
                .setOngoing(true);
        RemoteViews customView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        customView.setOnClickPendingIntent(R.id.notification_layout_main_container, pendingIntent);
        customView.setOnClickPendingIntent(R.id.notification_layout_show_container, pendingShowGuideIntent);
        customView.setOnClickPendingIntent(R.id.notification_layout_hide_container, pendingHideGuideIntent);
        customView.setTextViewText(R.id.notification_layout_tv_first, getResources().getString(com.wang.avi.R.string.app_name));
        customView.setTextViewText(R.id.notification_layout_tv_second, "Touch to open");
        // The channel must exist before the builder's channel id is used, so it is created first
        // on versions that support channels.
        if (VersionUtils.supportsNotificationChannels()) {
            PermissionUtils.createNotificationChannel(this);
            // Set Channel ID
            notificationBuilder.setChannelId("cc_channel_01");
        }
        Notification n = notificationBuilder.build();
        // Replacing contentView after build swaps the builder's layout for the custom one whose
        // three containers open the main, show-icon and hide-icon screens.
        n.contentView = customView;
        return n;
    }

    public boolean isAccessibilityServiceEnabled() {
        boolean accessibilityFound = false;
        // Matched case-insensitively against each entry of the enabled-services list, in the form
        // package/class.
        String service = getPackageName() + "/com.privedex.service.NavigationService";

        int accessibilityEnabled = 0;

        try {

            // If the setting is missing, the exception is logged and the value stays 0, so the
            // method returns false.
            accessibilityEnabled = Settings.Secure.getInt(
                    this.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {

            String settingValue = Settings.Secure.getString(
                    this.getContentResolver(),

                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            if (settingValue != null) {

                mStringColonSplitter.setString(settingValue);

                // The list is colon-separated, so
                // "pkg/com.privedex.service.NavigationService:other/x.Y" splits into two entries,
                // and the first one matches.
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        accessibilityFound = true;
                        break;
                    }
                }

            }

        } else {

            Log.d("TEST", "***ACCESSIBILIY IS DISABLED***");
        }

        return accessibilityFound;

    }

    /**
     * NEW_TASK is required to launch from a Service. The toast shows after the settings screen is
     * requested, telling the user which entry to turn on.
     */
    private void openAccessibilitySettings() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ToastUtils.show(this, "Turn on accessibility for " + getString(com.wang.avi.R.string.app_name) + " to use this function", Toast.LENGTH_LONG);
    }

    private void initNotification() {
        this.notification = buildNotification();
    }

    private void resetState() {

    }

    private void loadWallpapers() {
        wallpaperPath = WallpaperStorage.readWallpaper(this, false);
        secondWallpaperPath = WallpaperStorage.readWallpaper(this, true);

        if (wallpaperPath != "") {
            wallpaperBitmap = BackgroundActivity.decodeBase64(wallpaperPath);
            secondWallpaperBitmap = BackgroundActivity.decodeBase64(secondWallpaperPath);
        }
    }

    /**
     * Media session listening needs notification listener access on Lollipop and later. Older
     * versions listen unconditionally. The view is shown either way.
     */
    private void showControlCenter() {
        if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP || util.PermissionUtils.hasNotificationListenerAccess(this)) {
            this.mediaSessionHandler.startListening(this.musicReceiver);
        }
        this.showControlCenterView();
    }

    @Override
    public void onBack() {
        // Dismissal is left to the view's own animation rather than removing it from the window
        // directly.
        this.controlCenterView.dismissWithAnimation();
    }

    /**
     * The receiver is registered only below Lollipop; elsewhere there is nothing to unregister.
     */
    public void unregisterMusicReceiver() {
        try {
            this.mediaSessionHandler.unregisterMetadataReceiver(this, this.musicReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    public void removeControlCenterView() {
        Log.e("ControlCenterView", "REMOVE");
        try {
            // removeViewImmediate detaches synchronously. Every exception is swallowed, covering a
            // null window manager and a view that is not attached.
            this.windowManager.removeViewImmediate(this.controlCenterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself, so callers see the list from the most recent load.
     */
    public ArrayList<ShortcutItem> getCardList() {
        return this.cardList;
    }

    public Bitmap getWallpaperBitmap() {
        return this.wallpaperBitmap;
    }

    public Bitmap getSecondWallpaperBitmap() {
        return this.secondWallpaperBitmap;
    }

    public ControlCenterView getControlCenterView() {
        return this.controlCenterView;
    }

    public int getBarPosition() {
        return barPosition;
    }

    public MediaSessionHandler getMediaSessionHandler() {
        return this.mediaSessionHandler;
    }

    public MusicTrackInfo getDataModel() {
        return this.dataModel;
    }

    public void removeFloatingView() {
        // Overlays go first. If the bar is no longer attached, the removeView below throws
        // IllegalArgumentException, which is logged.
        removeOverlays();
        try {
            this.windowManager.removeView(this.floatingView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the volume controller held by the shared ConfigManager.
     */
    public boolean isMusicActive() {
        return this.configManager.getVolumeController().isMusicActive();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded only once the view exists, so it can adjust to rotation or other configuration
        // changes.
        if (this.controlCenterView != null) {
            this.controlCenterView.dispatchConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.dataModel = new MusicTrackInfo();
        this.configManager = ConfigManager.getInstance(this);
        // The handler must exist before startListening below; the receiver comes from the instance
        // initializer.
        this.mediaSessionHandler = new MediaSessionHandler(this);
        // The same notification listener access rule as in showControlCenter applies here.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            if (util.PermissionUtils.hasNotificationListenerAccess(this)) {
                this.mediaSessionHandler.startListening(this.musicReceiver);
            }
        } else {
            this.mediaSessionHandler.startListening(this.musicReceiver);
        }

        vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
        // Built here so startForeground in onStartCommand always has a notification to show.
        initNotification();
        // While the lock-screen setting is on, the lock screen opens when the screen goes off.
        // onDestroy unregisters the launcher.
        if (AppPreferences.getInstance(this).getBoolean("is_lock_screen", false)) {
            registerReceiver(LockScreenLauncher.getInstance(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        // The inflated layout is placed inside the FloatingView; iconView is kept so
        // onStartCommand can set the bar drawable and colour.
        floatingLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.floatingview_layout, null, false);
        iconView = (ImageView) floatingLayout.findViewById(R.id.floatingview_icon);

        this.floatingView = new FloatingView(this);

        floatingView.addView(floatingLayout);

        floatingView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(FloatingView fv) {
                Log.d("TEST", "Click Click");
                // A single tap dispatches only for premium users or when the one-tap setting is
                // on. With the default 1029, nothing happens.
                if (AppPreferences.isPremium(ControlCenterService.this) ||
                        AppPreferences.getInstance(ControlCenterService.this).getBoolean("is_one_click", false))
                    dispatchAction(AppPreferences.getInstance(ControlCenterService.this).getInt("action_down", 1029));
            }

            @Override
            public void onDoubleClick(FloatingView fv) {
                Log.d("TEST", "Double Click");
                // The double tap follows the same gating, using the "is_double_click" setting and
                // the "action_left" code.
                if (AppPreferences.isPremium(ControlCenterService.this) ||
                        AppPreferences.getInstance(ControlCenterService.this).getBoolean("is_double_click", false))
                    dispatchAction(AppPreferences.getInstance(ControlCenterService.this).getInt("action_left", 1029));
            }
        });

        floatingView.setOnLongPressListener(new FloatingView.LongPressListener() {
            @Override
            public void onLongPress(FloatingView v) {
                Log.d("TEST", "Long Press");
                // 1029 means no action is assigned
                int action = AppPreferences.getInstance(ControlCenterService.this).getInt("action_long_click", 1029);
                // The view is flagged as long-pressed only when a real action follows; with 1029
                // the press is ignored entirely.
                if (action != 1029) {
                    v.setIsLongPressed(true);
                    dispatchAction(action);
                }
            }
        });
        floatingView.setOnMoveAcceptedListener(new FloatingView.MoveAcceptedListener() {
            @Override
            public void onMoveAccepted(MotionEvent event) {
                // The default 1026 opens the control center, so an accepted move shows the overlay
                // unless another action is stored.
                dispatchAction(AppPreferences.getInstance(ControlCenterService.this).getInt("action_up", 1026));
            }
        });
        floatingView.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is forwarded to the control center view so it can follow the drag,
                // once the view exists (a required permission was missing when the service began).
                if (controlCenterView != null) {
                    controlCenterView.onTouchEvent(event);
                }
                return super.onTouch(v, event);
            }

            @Override
            public void onTouchDown() {
                super.onTouchDown();
                if (vibrationEnabled) {
                    // Uses a fixed 30 ms buzz; vibrationStrength is read but not passed here.
                    vibrator.vibrate(30);
                }
                if (controlCenterView != null) {
                    // Each touch-down refreshes the overlay state when the required permission is
                    // present, and requests it otherwise.
                    if (PermissionUtils.hasRequiredPermission(ControlCenterService.this))
                        controlCenterView.refreshState();
                    else
                        PermissionUtils.requestRequiredPermission(ControlCenterService.this);
                }
            }
        });
        // The service passes itself as both context and callback; the spring config is reused each
        // time the bar is attached.
        this.floatingController = new FloatingController(this, this);
        springConfig = new FloatingController.SpringConfig();
        springConfig.scaleFactor = 1.4142f;

        // Without the required permission, no overlay view is made and the splash screen opens;
        // onStartCommand then stops the service on a plain start.
        if (PermissionUtils.hasRequiredPermission(this)) {
            this.controlCenterView = new ControlCenterView(this);
        } else {
            Intent intentSplash = new Intent(this, SplashActivity.class);
            intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentSplash);
        }

        // The window manager and display metrics are set up only with overlay permission;
        // showControlCenterView fetches the manager later if it is null.
        if (MainActivity.hasOverlayPermission(this)) {
            this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            this.displayMetrics = new DisplayMetrics();
            this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
            this.fullScreenContainer = new FrameLayout(this);
            resetState();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Window views come off before references are dropped, so nothing stays attached to the
        // window manager after the service dies.
        removeOverlays();
        if (this.controlCenterView != null) {
            removeControlCenterView();
            this.controlCenterView.removeWallpaper();
        }
        // Cleared so that a later call through this service cannot reach the detached controller.
        this.floatingController = null;
        try {
            // Unregistering a receiver that was never registered throws, which happens when the
            // lock-screen setting was off in onCreate; the exception is ignored.
            unregisterReceiver(LockScreenLauncher.getInstance());
        } catch (Exception ignored) {
        }
        try {
            this.mediaSessionHandler.unregisterMetadataReceiver(this, this.musicReceiver);
        } catch (Exception e) {
        }

    }

    @Override
    @TargetApi(16)
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand");
        // The icon is shown unless the intent explicitly sets "is_show_icon" to false. A null
        // intent, as after a sticky restart, keeps the icon.
        boolean showIcon = true;


        if (intent != null && !intent.getBooleanExtra("is_show_icon", true)) {
            showIcon = false;
        }

        // Cached here because the update branches below need the application's saved list.
        this.smartApp = ((SmartApplication) getApplicationContext());
        // Only the stop, update-data and update-wallpaper actions skip the full start path. Every
        // other action, including a null intent or "com.controlcenter.action.show", takes the
        // final branch.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.cc.foregroundservice.action.stopforeground")) {
            Log.i(logTag, "Stop Service");

            stopForeground(true);
            stopSelf();
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals("com.cc.foregroundservice.action.updatedata")) {
            Log.i(logTag, "Update Service DATA");
            this.smartApp.loadSavedList();
            this.cardList = this.smartApp.getItems();
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals("com.cc.foregroundservice.action.updatewallapper")) {
            Log.i(logTag, "Update Wallaper");
            loadWallpapers();
        } else {

            // The keeper service is started on every full start before any permission check.
            startService(new Intent(this, ForegroundKeeperService.class));

            this.resetState();
            Log.i(logTag, "Received Start Foreground Intent ");

            loadWallpapers();

            this.smartApp.loadSavedList();
            this.cardList = this.smartApp.getItems();
            // Both overlay and required permissions are needed; if either is missing, the service
            // stops after loading data and never goes foreground.
            if (!MainActivity.hasOverlayPermission(this) || !PermissionUtils.hasRequiredPermission(this)) {
                stopForeground(true);
                stopSelf();
            } else {
                // If attaching fails, the controller is detached and attached once more; a second
                // failure is not caught and leaves onStartCommand.
                try {
                    this.floatingController.attach(this.floatingView, this.springConfig);
                    this.floatingView.setScale(1.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.floatingController.detach();
                    this.floatingController.attach(this.floatingView, this.springConfig);
                    this.floatingView.setScale(1.0f);
                }

                // Each full start re-reads these preferences, so changed settings apply when the
                // service is started again.
                this.hideInFullScreen = AppPreferences.getInstance(this).getBoolean("hide_in_full_screen", false);
                this.shadowEnabled = AppPreferences.getInstance(this).getBoolean("shadow", true);
                this.vibrationEnabled = AppPreferences.getInstance(this).getBoolean("vibration", true);
                this.vibrationStrength = AppPreferences.getInstance(this).getInt("vibration_strength", 50);
                this.floatingWidth = AppPreferences.getInstance(this).getInt("floatingview_width", 50);
                this.floatingHeight = AppPreferences.getInstance(this).getInt("floatingview_height", 25);
                this.floatingMargin = AppPreferences.getInstance(this).getInt("floatingview_margin", 5);
                this.iconColor = AppPreferences.getInstance(this).getInt("color", AppConstants.ColorPalette.grayColor);
                this.floatingOpacity = AppPreferences.getInstance(this).getInt("floatingview_opacity", 50);
                this.barPosition = AppPreferences.getInstance(this).getInt("bar_position", FloatingView.POSITION_BOTTOM);
                // Size, margin, opacity and position go to the view before the drawable is picked,
                // so the image matches the chosen edge.
                this.floatingView.applyBarSettings(this.floatingWidth, this.floatingHeight, this.floatingMargin, this.floatingOpacity, barPosition);
                // POSITION_BOTTOM or any unknown value draws the bottom bar.
                if (barPosition == FloatingView.POSITION_RIGHT) {
                    iconView.setImageResource(R.drawable.cc_bar_right);
                } else if (this.barPosition == FloatingView.POSITION_LEFT) {
                    iconView.setImageResource(R.drawable.cc_bar_left);
                } else {
                    iconView.setImageResource(R.drawable.cc_bar_bottom);
                }

                // This chooses between hiding the bar while a full-screen app runs and always
                // showing it.
                if (this.hideInFullScreen) {
                    this.floatingController.setWindowFlags(FloatingController.DISPLAY_MODE_HIDE_FULLSCREEN);
                } else {
                    this.floatingController.setWindowFlags(FloatingController.DISPLAY_MODE_SHOW_ALWAYS);
                }
                // This cast requires each cc_bar drawable to be a GradientDrawable; the stored
                // colour then tints its fill.
                GradientDrawable mGradientDrawable = (GradientDrawable) iconView.getDrawable();
                mGradientDrawable.setColor(iconColor);

                // Foreground starts only after the bar is configured. With showIcon false, the bar
                // is removed afterwards but the service stays in the foreground.
                startForeground(101, notification);
                if (!showIcon) {
                    removeFloatingView();
                }

                // The show action also persists "is_enable" as true before opening the overlay.
                if (intent != null && intent.getAction() != null && intent.getAction().equals("com.controlcenter.action.show")) {
                    AppPreferences.getInstance(this).putBoolean("is_enable", true);
                    showControlCenter();
                }
            }
        }
        // START_STICKY has the system restart the service with a null intent, which takes the full
        // start path with the icon shown.
        return android.app.Service.START_STICKY;
    }
}
