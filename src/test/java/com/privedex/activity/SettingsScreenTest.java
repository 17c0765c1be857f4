/*
 * Runs MainActivity as a user would under Robolectric: the permission dialog, the on/off switch
 * and the boot receiver, the bar sliders, position and colour, the gesture rows, the background
 * choice, the outbound link intents, the tutorial, the VIP dialog, the switches, back handling,
 * ads and the rate dialog. Each test clears the two preference singletons by reflection, so no
 * values leak between tests, and launch builds the activity and runs pending main-looper work.
 * Service behaviour is read from the queue of started service intents, whose actions say whether
 * the screen started or stopped the foreground service; one test replays them into a real
 * ControlCenterService to watch the bar window change.
 */
package com.privedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.core.imosys.ui.custom.DialogRateMe;
import com.ios12style.notificationcenter.R;
import com.privedex.dialog.DialogOpenSetting;
import com.privedex.dialog.UpgradeDialog;
import com.privedex.dialog.VipUpgradeDialog;
import com.privedex.service.AutoStart;
import com.privedex.service.ControlCenterService;

import adserver.AdServer;
import app.ads.AdServerSupport;
import app.network.ApiClient;
import app.settings.AppPreferences;
import app.settings.SharedPrefsHelper;
import app.settings.ShortcutRegistry;
import colorpicker.ColorPickerDialog;
import hc.FloatingView;
import testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The settings screen's jobs, done as a user does them on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * The application whose shadow holds the queues of started activities and services that the
     * helpers read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in setUp after the singletons are cleared, so it is bound to a fresh store.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() {
        // The preference singletons keep the first test's store; each test starts from a fresh one.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPrefsHelper.class, "sharedPrefsHelper", null);
        // With both static fields cleared, getInstance builds a new object here.
        prefs = AppPreferences.getInstance(app);
        // Both accesses are granted by default, so launch skips the permission dialog; the
        // permission tests withdraw them first.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what MainActivity posted during start-up, so its dialogs and service intents are in
        // place before the test reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String nextServiceAction() {
        // Pops one intent per call, so successive calls walk the started services in order; the
        // result is null once the queue is drained.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getAction();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /** A finger drag along the bar from its start to fraction of its track. */
    private static void drag(SeekBar bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        // Starts at paddingLeft and moves a fraction of the track between the paddings: a bar 100
        // px wide with 10 px paddings and a fraction of 0.3 gives x1 = 10 + 0.3*80 = 34.
        float y = bar.getHeight() / 2f, x0 = bar.getPaddingLeft();
        float x1 = x0 + fraction * (bar.getWidth() - x0 - bar.getPaddingRight());
        // Down at the start, a move halfway, a move to the end, then up at the end, 10 ms apart.
        float[] xs = {x0, (x0 + x1) / 2, x1, x1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], y, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void pick(Dialog dialog, int position) {
        // Clicks an item in the AlertDialog's built-in list, as a user tapping that choice would.
        ListView list = ((AlertDialog) dialog).getListView();
        shadowOf(list).performItemClick(position);
    }

    private static View findByText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string,
        // or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private FloatingView bar() {
        // The bar is the FloatingView window added through the application's WindowManager;
        // without one the test fails here.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof FloatingView) return (FloatingView) view;
        }
        throw new AssertionError("no bar window");
    }

    @Test
    public void permissionDialogSubmitOpensBothScreensAndTheReturnTurnsTheBarOn() {
        // Overlay off, the write-settings app op at its default and the permission denied: both
        // checks fail, so launch shows DialogOpenSetting.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SETTINGS);
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogOpenSetting);

        // Submit opens both system screens for result, each with request code 1234 and this
        // package's URI; only the set of actions is checked, not their order, and the last request
        // is kept so the test can answer it.
        dialog.findViewById(R.id.dig_submit_cmd).performClick();
        Set<String> opened = new HashSet<>();
        ShadowActivity.IntentForResult request, last = null;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            assertEquals(1234, request.requestCode);
            assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
            opened.add(request.intent.getAction());
            last = request;
        }
        assertEquals(Set.of(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_MANAGE_WRITE_SETTINGS), opened);
        // No service is started while access is missing.
        assertNull(nextServiceAction());

        // The user grants both in system settings and comes back.
        ShadowSettings.setCanDrawOverlays(true);
        // One result after both grants is enough: the dialog closes, the switch turns on,
        // is_enable is saved and the start action is sent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        shadowOf(activity).receiveResult(last.intent, Activity.RESULT_OK, null);
        // Runs main-thread work posted up to 800 ms ahead before the checks.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);

        assertFalse(dialog.isShowing());
        assertTrue(checked(activity, R.id.main_switch_sw_onoff));
        assertTrue(prefs.getBoolean("is_enable", false));
        assertEquals("com.cc.foregroundservice.action.startforeground", nextServiceAction());
    }

    @Test
    public void permissionDialogCancelClosesTheApp() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = launch();

        // Cancel finishes the activity rather than running it without access.
        ShadowDialog.getLatestDialog().findViewById(R.id.dig_cancel_cmd).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainSwitchOffHoldsOnReopenAndAtBootAndOnStartsTheServiceAgain() {
        MainActivity activity = launch();
        // With a fresh store, launching the screen sends the start action.
        assertEquals("com.cc.foregroundservice.action.startforeground", nextServiceAction());

        // main_switch_container turns the feature off: the stop action is sent and is_enable is
        // saved as false.
        activity.findViewById(R.id.main_switch_container).performClick();
        assertEquals("com.cc.foregroundservice.action.stopforeground", nextServiceAction());
        assertFalse(prefs.getBoolean("is_enable", true));

        MainActivity reopened = launch();
        assertFalse(checked(reopened, R.id.main_switch_sw_onoff));
        // The off state survives reopening and boot: neither MainActivity nor AutoStart sends a
        // start.
        assertNull(nextServiceAction());
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextServiceAction());

        // The inner switch container turns it back on, after which AutoStart sends the start again
        // at boot.
        reopened.findViewById(R.id.main_switch_sw_onoff_container).performClick();
        assertTrue(checked(reopened, R.id.main_switch_sw_onoff));
        assertTrue(prefs.getBoolean("is_enable", false));
        assertEquals("com.cc.foregroundservice.action.startforeground", nextServiceAction());
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("com.cc.foregroundservice.action.startforeground", nextServiceAction());
    }

    @Test
    public void barSettingsAreSavedAndTheRestartedServiceAppliesThem() {
        MainActivity activity = launch();
        // The launch's start intent runs a real service instance, whose bar window gives the width
        // before any change.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<ControlCenterService> service =
                Robolectric.buildService(ControlCenterService.class, start).create().startCommand(0, 1);
        int widthBefore = bar().getLayoutParams().width;

        int[] bars = {R.id.main_seekbar_width, R.id.main_seekbar_height, R.id.main_seekbar_margin, R.id.main_seekbar_transparent};
        int[] labels = {R.id.main_setting_tv_second_width, R.id.main_setting_tv_second_height,
                R.id.main_setting_tv_second_margin, R.id.main_setting_tv_second_transparent};
        String[] keys = {"floatingview_width", "floatingview_height", "floatingview_margin", "floatingview_opacity"};
        float[] to = {0.9f, 0.3f, 0.15f, 0.7f};
        // Each slider is dragged to a fraction of its track; the saved value is the progress times
        // 5, and the label shows the same number with a per cent sign, so with a maximum of 20 a
        // fraction of 0.3 would give round(6) = 6 steps, saved as 30.
        for (int i = 0; i < 4; i++) {
            SeekBar seekBar = activity.findViewById(bars[i]);
            drag(seekBar, to[i]);
            int saved = prefs.getInt(keys[i], -1);
            assertEquals(keys[i], seekBar.getProgress() * 5, saved);
            assertEquals(Math.round(to[i] * seekBar.getMax()) * 5, saved);
            assertEquals(saved + "%", text(activity, labels[i]));
        }
        // Picks left (code 1), turns vibration off, turns hiding in full screen on, and confirms
        // the colour picker with its OK button, after which the swatch's GradientDrawable shows
        // the saved colour.
        activity.findViewById(R.id.cc_pos_left_container).performClick();
        activity.findViewById(R.id.main_vibration_container).performClick();
        activity.findViewById(R.id.main_hide_fullscreen_cb_container).performClick();
        activity.findViewById(R.id.main_color_setting_container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        findByText(picker.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();

        int color = prefs.getInt("color", 0);
        assertEquals(color, ((android.graphics.drawable.GradientDrawable)
                activity.findViewById(R.id.main_color_setting_iv_result).getBackground()).getColor().getDefaultColor());
        assertEquals(1, prefs.getInt("bar_position", -1));
        assertFalse(prefs.getBoolean("vibration", true));
        assertTrue(prefs.getBoolean("hide_in_full_screen", false));

        // Every change restarted the service; the running bar takes the new values.
        Intent restart;
        int restarts = 0;
        // Counts the intents aimed at the service, each of which must carry the start action, and
        // replays them with rising start ids; intents for other components are skipped.
        while ((restart = shadowOf(app).getNextStartedService()) != null) {
            if (ControlCenterService.class.getName().equals(restart.getComponent().getClassName())) {
                assertEquals("com.cc.foregroundservice.action.startforeground", restart.getAction());
                service.withIntent(restart).startCommand(0, 2 + restarts++);
            }
        }
        // Eight changes, one restart each: four sliders, position, vibration, full-screen hiding
        // and colour.
        assertEquals(8, restarts);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bar().getLayoutParams();
        assertTrue(params.width != widthBefore);
        // LEFT gravity matches code 1, and the bar's alpha is the saved opacity per cent divided
        // by 100.
        assertEquals(Gravity.LEFT, params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(prefs.getInt("floatingview_opacity", -1) / 100f, bar().getAlpha(), 0.001f);
    }

    @Test
    public void eachGestureRowSavesThePickedActionAndShowsItsLabel() {
        MainActivity activity = launch();
        // The arrays are paired by index: row, label, icon and the key that row saves; the left
        // row saves under action_down and the right row under action_left.
        int[] rows = {R.id.action_up_container, R.id.action_left_container, R.id.action_right_container, R.id.action_long_container};
        int[] subs = {R.id.action_up_tv_second, R.id.action_left_tv_second, R.id.action_right_tv_second, R.id.action_long_tv_second};
        int[] icons = {R.id.action_up_icon, R.id.action_left_icon, R.id.action_right_icon, R.id.action_long_icon};
        String[] keys = {"action_up", "action_down", "action_left", "action_long_click"};
        // Defaults before any change: up shows Show Control Center and long press shows None.
        assertEquals("Show Control Center", text(activity, subs[0]));
        assertEquals("None", text(activity, subs[3]));
        for (int i = 0; i < 4; i++) {
            activity.findViewById(rows[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Each row's dialog lists nine actions; row i picks item 2+i, whose id is
            // actionIds[2+i], shows its label, tints the icon and closes.
            assertEquals(9, ((AlertDialog) dialog).getListView().getCount());
            pick(dialog, 2 + i);
            int id = ShortcutRegistry.actionIds[2 + i];
            assertEquals(id, prefs.getInt(keys[i], -1));
            assertEquals(ShortcutRegistry.getActionLabels().get(id), text(activity, subs[i]));
            assertNotNull(((ImageView) activity.findViewById(icons[i])).getColorFilter());
            assertFalse(dialog.isShowing());
        }

        // A slot whose unlock flag is off asks for the upgrade instead.
        prefs.putBoolean("is_double_click", false);
        // With is_double_click false, the right row opens UpgradeDialog instead of the list.
        activity.findViewById(R.id.action_right_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        // action_left still holds actionIds[4], the value the right row saved when i was 2, so the
        // refused tap changed nothing.
        assertEquals(ShortcutRegistry.actionIds[4], prefs.getInt("action_left", -1));
    }

    @Test
    public void backgroundChoicesSaveTheTypeAndCustomOpensBackgroundActivity() {
        MainActivity activity = launch();
        // Three of the four choices just save their index as wallpaper_type and close the dialog;
        // 0 is picked last.
        for (int which : new int[]{3, 1, 0}) {
            activity.findViewById(R.id.cc_bg_setting_container).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(4, ((AlertDialog) dialog).getListView().getCount());
            pick(dialog, which);
            assertEquals(which, prefs.getInt("wallpaper_type", -1));
            assertFalse(dialog.isShowing());
        }
        activity.findViewById(R.id.cc_bg_setting_container).performClick();
        // Item 2 opens BackgroundActivity instead, and wallpaper_type keeps the 0 from the
        // previous pick.
        pick(ShadowDialog.getLatestDialog(), 2);
        assertEquals(BackgroundActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs.getInt("wallpaper_type", -1));
    }

    @Test
    public void shareRateMoreAppsAndPolicySendTheirIntents() {
        MainActivity activity = launch();
        // The store address is built from the package name; the share text must end with it and
        // rate must open it.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        // The share button wraps ACTION_SEND in a chooser, which is read back through
        // EXTRA_INTENT.
        activity.findViewById(R.id.main_iv_more_container).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        activity.findViewById(R.id.main_other_rate_container).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        // main_other_share_container opens the developer page rather than a share sheet; the
        // policy row only has to start an ACTION_VIEW.
        activity.findViewById(R.id.main_other_share_container).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
        activity.findViewById(R.id.main_other_policy_container).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void dialogsTutorialBackAndTheLockScreenAndNotificationSwitches() {
        MainActivity activity = launch();
        // Drops the start-up service intent, so the later check sees only the start sent by the
        // notification switch.
        nextServiceAction();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutor_container).getVisibility());
        // One tap hides the tutorial, and the reopened screen keeps it hidden.
        activity.findViewById(R.id.tutor_container).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tutor_container).getVisibility());

        // is_premium is unset, which MainActivity reads as premium: the VIP row is hidden, its dialog still works.
        assertEquals(View.GONE, activity.findViewById(R.id.main_other_vip_container).getVisibility());
        activity.findViewById(R.id.main_other_vip_container).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof VipUpgradeDialog && vip.isShowing());
        vip.findViewById(R.id.btExit).performClick();
        assertFalse(vip.isShowing());

        // The lock-screen switch writes is_lock_screen through both SharedPrefsHelper and
        // AppPreferences.
        activity.findViewById(R.id.lockscreen_switch_container).performClick();
        assertTrue(SharedPrefsHelper.getInstance(app).getBoolean("is_lock_screen", false));
        assertTrue(prefs.getBoolean("is_lock_screen", false));

        // Turning notifications on restarts the service with the start action.
        activity.findViewById(R.id.main_notification_switch_container).performClick();
        assertTrue(prefs.getBoolean("is_notification", false));
        assertEquals("com.cc.foregroundservice.action.startforeground", nextServiceAction());

        MainActivity reopened = launch();
        assertEquals(View.GONE, reopened.findViewById(R.id.tutor_container).getVisibility());
        assertTrue(checked(reopened, R.id.main_notification_switch_sw_onoff));
        reopened.findViewById(R.id.main_notification_switch_sw_onoff_container).performClick();
        assertFalse(prefs.getBoolean("is_notification", true));

        // Back takes two presses: the first only arms it and the second finishes.
        reopened.onBackPressed();
        assertFalse(reopened.isFinishing());
        reopened.onBackPressed();
        assertTrue(reopened.isFinishing());
        // On the first screen, a press, a 2200 ms wait and a second press do not finish it, so an
        // armed press lapses within that time.
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theNativeAdCardShowsTheHouseAdAndTheBannerShows() throws Exception {
        // The local ad server is stopped in the finally block, so a failed wait leaves no server
        // running for the next test.
        AdServer server = AdServerSupport.start();
        // A fresh request queue: one that an earlier test left waiting holds back the same requests.
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
        try {
            MainActivity activity = launch();
            View card = activity.findViewById(R.id.nativeAdsView);
            // LocalServer.await polls until the native card is visible, and then it must show the
            // house ad's title and install button.
            LocalServer.await(() -> card.getVisibility() == View.VISIBLE);
            assertEquals("Flashlight Pro", text(activity, R.id.ads_title));
            assertEquals("Install", ((Button) activity.findViewById(R.id.ads_install)).getText().toString());

            ViewGroup content = activity.findViewById(android.R.id.content);
            // The banner is the last child of the content view and counts as shown once it is
            // visible with an image set.
            ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            LocalServer.await(() -> banner.getVisibility() == View.VISIBLE);
            assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
            // Both impression ids, 101 and 201, must be recorded by the server before the test
            // ends.
            LocalServer.await(() -> server.impressions().contains(101) && server.impressions().contains(201));
        } finally {
            AdServerSupport.finish();
        }
    }

    /** The rules the jobs rest on: the seek-bar step, the position codes and the saved action ids. */
    @Test
    public void seekBarStepPositionCodesAndSavedActionIds() {
        prefs.putInt("floatingview_height", 52);
        prefs.putInt("action_long_click", 1023);
        MainActivity activity = launch();
        // A stored value shows as its own per cent, on the bar as whole steps of 5.
        assertEquals(10, ((SeekBar) activity.findViewById(R.id.main_seekbar_height)).getProgress());
        assertEquals("52%", text(activity, R.id.main_setting_tv_second_height));

        int[] containers = {R.id.cc_pos_bottom_container, R.id.cc_pos_left_container, R.id.cc_pos_right_container};
        int[] icons = {R.id.cc_pos_bottom_iv, R.id.cc_pos_left_iv, R.id.cc_pos_right_iv};
        // Codes 0, 1 and 2 follow the bottom, left and right containers, and only the chosen
        // position's icon is visible.
        for (int code = 0; code < 3; code++) {
            activity.findViewById(containers[code]).performClick();
            assertEquals(code, prefs.getInt("bar_position", -1));
            for (int j = 0; j < 3; j++) {
                assertEquals(j == code ? View.VISIBLE : View.GONE, activity.findViewById(icons[j]).getVisibility());
            }
        }

        // The list shows the labels in actionIds order, with the saved id's row checked.
        assertEquals("Power menu", text(activity, R.id.action_long_tv_second));
        activity.findViewById(R.id.action_long_container).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(7, list.getCheckedItemPosition());
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals(ShortcutRegistry.getActionLabels().get(ShortcutRegistry.actionIds[i]), list.getItemAtPosition(i));
        }
    }

    @Test
    public void rateDialogButtonsCloseItAndReportTheChoice() {
        List<String> said = new ArrayList<>();
        // A new dialog for each button on a plain activity; each button closes it and calls its
        // own listener method once, yes first and then no.
        for (int button : new int[]{R.id.cmd_yes, R.id.cmd_no}) {
            DialogRateMe dialog = new DialogRateMe(Robolectric.buildActivity(Activity.class).setup().get());
            dialog.setListener(new DialogRateMe.RateListener() {
                public void onYesClicked(boolean dontAgain, boolean showDontAgain) { said.add("yes"); }
                public void onNoClicked(boolean dontAgain, boolean showDontAgain) { said.add("no"); }
            });
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("yes", "no"), said);
    }
}
