/*
 * Robolectric tests that drive ControlCenterService the way the system and the app's screens do:
 * through start intents, its foreground notification, the floating bar it adds to the window
 * manager, screen-off broadcasts and the accessibility NavigationService. start() keeps the
 * ServiceController in a field, so later commands, including those that deliver() forwards from
 * intents the screens sent, reach the same service instance. Preferences are written before the
 * service is started or re-sent a start intent, and static singletons are reset around each test
 * so no test sees another's settings or connected accessibility service.
 */
package com.privedex.service;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;
import com.privedex.activity.BackgroundActivity;
import com.privedex.activity.HideIconActivity;
import com.privedex.activity.MainActivity;
import com.privedex.activity.ShowIconActivity;
import com.privedex.datamodel.ShortcutItem;

import app.lockscreen.LockScreenActivity;
import app.settings.AppPreferences;
import app.settings.WallpaperStorage;
import hc.FloatingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** ControlCenterService as the system and the screens drive it: notification, bar, actions, gestures. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterServiceTest {
    /**
     * Holds the test's preferences; setUp() gives it a fresh instance because the singleton is
     * cleared first.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPreferences prefs;
    /**
     * Set by start() or by a test that builds the service itself. deliver() and later startCommand
     * calls need it to be non-null.
     */
    private ServiceController<ControlCenterService> service;

    @Before
    public void setUp() {
        // Grants write-settings access and lets the app draw overlays, so the service can add its
        // floating bar.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true);
        // the preferences singleton outlives a test: start from this test's file
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        prefs = AppPreferences.getInstance(app);
    }

    @After
    public void tearDown() {
        // Clears the connected accessibility service so a later test starts with no
        // NavigationService unless it calls connectNavigation().
        NavigationService.instance = null;
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /**
     * Builds an explicit intent to ControlCenterService carrying the given action string.
     */
    private static Intent action(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), ControlCenterService.class).setAction(action);
    }

    private ControlCenterService start() {
        // Starts with the start-foreground action using start id 1. Later commands in a test use
        // ids 2 to 4.
        service = Robolectric.buildService(ControlCenterService.class, action("com.cc.foregroundservice.action.startforeground"))
                .create().startCommand(0, 1);
        return service.get();
    }

    private FloatingView bar() {
        // Scans every view the shadow window manager holds and returns the last FloatingView
        // found, or null if the service added none.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        FloatingView bar = null;
        for (View view : views) {
            if (view instanceof FloatingView) bar = (FloatingView) view;
        }
        return bar;
    }

    private static void touch(View bar, int action, float y) {
        // Fixed x of 5 and the given y; down time and event time are the same instant.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View bar) {
        // Down and up at the same point with no idling in between, so two calls in a row count as
        // a double tap.
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_UP, 5);
    }

    private static void swipeUp(View bar) {
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        // Moves from y 5 to y -200, 205 px upward. The 250 ms idle lets delayed handlers on the
        // main looper run before the test checks results.
        touch(bar, MotionEvent.ACTION_MOVE, -200);
        touch(bar, MotionEvent.ACTION_UP, -200);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    /** The user turns the accessibility service on and the system connects it. */
    private NavigationService connectNavigation() {
        // Writes the secure settings that mark accessibility on and list this package's
        // NavigationService as enabled, and then calls onServiceConnected by hand.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.privedex.service.NavigationService");
        NavigationService nav = Robolectric.setupService(NavigationService.class);
        nav.onServiceConnected();
        return nav;
    }

    /** Hands the service what the screens sent it since. */
    private void deliver() {
        // Drains every queued service start and forwards only those aimed at ControlCenterService
        // into the existing controller with start id 2; all other intents are dropped.
        for (Intent sent = shadowOf(app).getNextStartedService(); sent != null; sent = shadowOf(app).getNextStartedService()) {
            if (ControlCenterService.class.getName().equals(sent.getComponent().getClassName())) {
                service.withIntent(sent).startCommand(0, 2);
            }
        }
    }

    @Test
    public void notificationAreasOpenTheAppAndHideAndShowTheColouredBar() {
        // Set before start() so the bar is drawn with red from the outset.
        prefs.putInt("color", Color.RED);
        ControlCenterService cc = start();
        assertEquals(101, shadowOf(cc).getLastForegroundNotificationId());
        Notification n = shadowOf(cc).getLastForegroundNotification();
        // Inflates the notification's RemoteViews into a real view so its click areas can be
        // performed.
        View content = n.contentView.apply(app, new FrameLayout(app));
        int[] areas = {R.id.notification_layout_main_container, R.id.notification_layout_hide_container,
                R.id.notification_layout_show_container};
        List<Class<? extends android.app.Activity>> opens = List.of(MainActivity.class, HideIconActivity.class, ShowIconActivity.class);
        FloatingView bar = bar();
        assertTrue(bar.isAttachedToWindow());
        ImageView icon = bar.findViewById(R.id.floatingview_icon);
        assertEquals(Color.RED, ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
        // Index 0 opens MainActivity and only that is checked. Index 1 opens HideIconActivity,
        // whose intent must detach the bar. Index 2 opens ShowIconActivity, which must attach it
        // again. The order matters, because the show step relies on the hide step having run
        // first.
        for (int i = 0; i < areas.length; i++) {
            shadowOf(app).clearNextStartedActivities();
            content.findViewById(areas[i]).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(opens.get(i).getName(), opened.getComponent().getClassName());
            if (i == 0) continue;
            // Running the opened activity lets it send its intent to the service, which deliver()
            // then forwards.
            Robolectric.buildActivity(opens.get(i), opened).setup();
            deliver();
            assertEquals(i == 2, bar.isAttachedToWindow());
            assertFalse(shadowOf(cc).isForegroundStopped());
        }
    }

    @Test
    public void dataWallpaperShowAndStopActionsReachTheService() {
        ControlCenterService cc = start();
        // Starts from four cards. After one is removed from the saved list and the change is
        // announced, only three must remain.
        assertEquals(4, cc.getCardList().size());
        ArrayList<ShortcutItem> saved = new ArrayList<>(cc.getCardList());
        saved.remove(0);
        ((SmartApplication) app).saveItems(saved);
        util.PermissionUtils.notifyActionsChanged(app);
        deliver();
        assertEquals(3, cc.getCardList().size());

        Bitmap picked = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        // The same 6 by 4 bitmap is written with both flag values, so the expected width of 6
        // holds whichever copy the service loads.
        WallpaperStorage.writeWallpaper(app, BackgroundActivity.encodeBase64(picked), false);
        WallpaperStorage.writeWallpaper(app, BackgroundActivity.encodeBase64(picked), true);
        util.PermissionUtils.notifyWallpaperChanged(app);
        deliver();
        assertEquals(6, cc.getWallpaperBitmap().getWidth());

        // Cleared first so the assertion below shows that the show action itself set is_enable to
        // true.
        prefs.putBoolean("is_enable", false);
        service.withIntent(action("com.controlcenter.action.show")).startCommand(0, 3);
        assertTrue(prefs.getBoolean("is_enable", false));
        assertTrue(cc.getControlCenterView().isAttached());

        // The stop action must both stop the service and take it out of the foreground.
        service.withIntent(action("com.cc.foregroundservice.action.stopforeground")).startCommand(0, 4);
        assertTrue(shadowOf(cc).isStoppedBySelf());
        assertTrue(shadowOf(cc).isForegroundStopped());
    }

    @Test
    public void lockScreenOpensWhenTheScreenGoesOffWhileItsSettingIsOn() {
        AppPreferences.setLockScreen(app, true);
        start();
        // The 250 ms idle covers any delay before the lock screen starts.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once the service is destroyed, the same broadcast must start nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void doubleClickRunsItsGlobalActionThroughNavigationServiceOrAsksToTurnItOn() {
        prefs.putBoolean("is_double_click", true);
        prefs.putBoolean("is_one_click", true);
        // 1019 is the code that eachGlobalActionCodeMapsToItsSystemAction maps to
        // GLOBAL_ACTION_RECENTS.
        prefs.putInt("action_left", 1019);
        start();
        FloatingView bar = bar();
        shadowOf(app).clearNextStartedActivities();

        // Before the accessibility service is connected, a double tap must open the accessibility
        // settings and show a toast that begins "Turn on accessibility".
        tap(bar);
        tap(bar);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Turn on accessibility"));

        NavigationService nav = connectNavigation();
        tap(bar);
        tap(bar);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // Once the service is connected, the same double tap must perform exactly one action,
        // recents.
        assertEquals(List.of(GLOBAL_ACTION_RECENTS), shadowOf(nav).getGlobalActionsPerformed());

        // a single click left at 1029 does nothing
        tap(bar);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // No activity and still one global action after the single tap.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, shadowOf(nav).getGlobalActionsPerformed().size());
    }

    @Test
    public void touchingTheBarVibratesOnlyWhileVibrationIsOn() {
        prefs.putBoolean("vibration", false);
        start();
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        touch(bar(), MotionEvent.ACTION_DOWN, 5);
        // With vibration off, touching the bar must record 0 ms of vibration.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        prefs.putBoolean("vibration", true);
        // The start action is sent again after the preference changes, and only then is 30 ms of
        // vibration expected on touch.
        service.withIntent(action("com.cc.foregroundservice.action.startforeground")).startCommand(0, 2);
        touch(bar(), MotionEvent.ACTION_DOWN, 5);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void eachGlobalActionCodeMapsToItsSystemAction() {
        NavigationService nav = connectNavigation();
        start();
        // Each pair maps a stored action code to the AccessibilityService global action a swipe up
        // must perform.
        int[][] codes = {{1018, GLOBAL_ACTION_NOTIFICATIONS}, {1019, GLOBAL_ACTION_RECENTS}, {1022, GLOBAL_ACTION_BACK},
                {1023, GLOBAL_ACTION_POWER_DIALOG}, {1031, GLOBAL_ACTION_QUICK_SETTINGS}};
        for (int[] code : codes) {
            prefs.putInt("action_up", code[0]);
            // The bar is looked up again on each pass. action_up is set just before each swipe, so
            // each swipe must run the newly set code.
            swipeUp(bar());
            List<Integer> done = shadowOf(nav).getGlobalActionsPerformed();
            assertEquals((Integer) code[1], done.get(done.size() - 1));
        }
        // A total of five shows that each swipe performed exactly one action.
        assertEquals(codes.length, shadowOf(nav).getGlobalActionsPerformed().size());
    }

    @Test
    public void withoutThePanelYetARotationAndATouchOnTheBarKeepTheServiceAlive() {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Write-settings access is denied while the service is only created, without a start
        // command.
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        service = Robolectric.buildService(ControlCenterService.class).create();
        // A configuration change must not fail while the panel is absent, and the panel view must
        // still be null afterwards.
        service.get().onConfigurationChanged(new Configuration());
        assertNull(service.get().getControlCenterView());
        // write access granted later: the bar shows, and a swipe on it opens the panel
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        service.withIntent(action("com.cc.foregroundservice.action.startforeground")).startCommand(0, 1);
        swipeUp(bar());
        assertTrue(service.get().getControlCenterView().isAttached());
    }
}
