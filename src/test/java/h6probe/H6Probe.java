package h6probe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ios12style.notificationcenter.R;
import com.privedex.activity.ControlCenterView;
import com.privedex.service.AutoStart;
import com.privedex.service.ControlCenterService;

import app.settings.AppPreferences;
import app.settings.WallpaperStorage;
import hc.FloatingView;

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
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class H6Probe {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true);
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
    }
    @org.junit.After public void tearDown() { org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false); }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private static Intent act(String a) {
        return new Intent(RuntimeEnvironment.getApplication(), ControlCenterService.class).setAction(a);
    }

    private void p(String s) { System.out.println("PROBE " + s); }

    @Test
    public void job10() {
        ServiceController<ControlCenterService> c = Robolectric.buildService(ControlCenterService.class, act("com.cc.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        ControlCenterService s = c.get();
        p("windows " + windows());
        Notification n = shadowOf(s).getLastForegroundNotification();
        p("notif " + n + " id " + shadowOf(s).getLastForegroundNotificationId());
        View v = n.contentView.apply(app, new FrameLayout(app));
        for (int id : new int[]{R.id.notification_layout_main_container, R.id.notification_layout_show_container, R.id.notification_layout_hide_container}) {
            shadowOf(app).clearNextStartedActivities();
            v.findViewById(id).performClick();
            Intent i = shadowOf(app).getNextStartedActivity();
            p("click " + id + " -> " + i);
        }
        p("text " + ((android.widget.TextView) v.findViewById(R.id.notification_layout_tv_first)).getText());
        // hide
        c.withIntent(act("com.cc.foregroundservice.action.startforeground").putExtra("is_show_icon", false)).startCommand(0, 2);
        p("after hide windows " + windows() + " fg " + shadowOf(s).isForegroundStopped());
        c.withIntent(act("com.cc.foregroundservice.action.startforeground").putExtra("is_show_icon", true)).startCommand(0, 3);
        p("after show windows " + windows());
        // show action
        AppPreferences.getInstance(app).putBoolean("is_enable", false);
        c.withIntent(act("com.controlcenter.action.show")).startCommand(0, 4);
        p("after show-action windows " + windows() + " is_enable " + AppPreferences.getInstance(app).getBoolean("is_enable", false));
        // updatedata
        p("cards " + s.getCardList().size());
        AppPreferences.getInstance(app).putString("list_key_app", "[{\"id\":1021,\"className\":\"\",\"label\":\"\"}]");
        c.withIntent(act("com.cc.foregroundservice.action.updatedata")).startCommand(0, 5);
        p("cards after " + s.getCardList().size() + " " + s.getCardList().get(0).getId());
        // wallpaper
        p("wp " + s.getWallpaperBitmap());
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        WallpaperStorage.writeWallpaper(app, com.privedex.activity.BackgroundActivity.encodeBase64(b), false);
        WallpaperStorage.writeWallpaper(app, com.privedex.activity.BackgroundActivity.encodeBase64(b), true);
        c.withIntent(act("com.cc.foregroundservice.action.updatewallapper")).startCommand(0, 7);
        p("wp after " + s.getWallpaperBitmap() + " " + s.getSecondWallpaperBitmap());
        c.withIntent(act("com.cc.foregroundservice.action.stopforeground")).startCommand(0, 6);
        p("stopped " + shadowOf(s).isStoppedBySelf() + " fgstopped " + shadowOf(s).isForegroundStopped());
        c.destroy();
        p("windows after destroy " + windows());
    }

    @Test
    public void boot() {
        AppPreferences.getInstance(app).putBoolean("is_enable", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        p("boot started " + shadowOf(app).getNextStartedService());
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        p("boot direct " + shadowOf(app).getNextStartedService());
        AppPreferences.getInstance(app).putBoolean("is_enable", false);
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        p("boot off " + shadowOf(app).getNextStartedService());
    }

    @Test
    public void lock() {
        AppPreferences.setLockScreen(app, true);
        Robolectric.buildService(ControlCenterService.class, act("com.cc.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        p("lock " + shadowOf(app).getNextStartedActivity());
    }

    private static void touch(View bar, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    private FloatingView bar() {
        FloatingView f = null;
        for (View view : windows()) if (view instanceof FloatingView) f = (FloatingView) view;
        return f;
    }

    private void tap(View b) {
        touch(b, 0, 5, 5); touch(b, 1, 5, 5);
    }

    @Test
    public void job11() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.putBoolean("is_double_click", true);
        prefs.putBoolean("is_one_click", true);
        prefs.putInt("action_left", 1019);
        prefs.putInt("action_down", 1029);
        prefs.putBoolean("vibration", false);
        Robolectric.buildService(ControlCenterService.class, act("com.cc.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        FloatingView b = bar();
        p("attached " + b.isAttachedToWindow());
        android.os.Vibrator vib = app.getSystemService(android.os.Vibrator.class);
        touch(b, 0, 5, 5);
        p("vibrating with off " + shadowOf(vib).isVibrating() + " " + shadowOf(vib).getMilliseconds());
        touch(b, 1, 5, 5);
        tap(b);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        p("double, no a11y -> " + shadowOf(app).getNextStartedActivity());
        p("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/com.privedex.service.NavigationService");
        com.privedex.service.NavigationService nav = Robolectric.setupService(com.privedex.service.NavigationService.class);
        com.privedex.service.NavigationService.instance = nav;
        tap(b); tap(b);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        p("double a11y -> " + shadowOf(nav).getGlobalActionsPerformed() + " act " + shadowOf(app).getNextStartedActivity());
        tap(b);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        p("single 1029 -> " + shadowOf(app).getNextStartedActivity() + " " + shadowOf(nav).getGlobalActionsPerformed());
    }

    @Test
    public void vib() {
        Robolectric.buildService(ControlCenterService.class, act("com.cc.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        FloatingView b = bar();
        android.os.Vibrator vib = app.getSystemService(android.os.Vibrator.class);
        touch(b, 0, 5, 5);
        p("vibrating default " + shadowOf(vib).isVibrating() + " " + shadowOf(vib).getMilliseconds());
    }

    private ControlCenterService svc; ServiceController<ControlCenterService> sc;
    private ControlCenterView open(int pos) {
        AppPreferences.getInstance(app).putInt("bar_position", pos);
        if (sc != null) sc.destroy();
        sc = Robolectric.buildService(ControlCenterService.class, act("com.cc.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        svc = sc.get();
        FloatingView b = bar();
        touch(b, 0, 5, 5);
        float dx = pos == 1 ? 100 : pos == 2 ? -100 : 0, dy = pos == 0 ? -100 : 0;
        ShadowLooper.idleMainLooper(); touch(b, 2, 5 + dx, 5 + dy); ShadowLooper.idleMainLooper();
        ControlCenterView v = svc.getControlCenterView();
        View root = v.findViewById(R.id.root_view);
        p("pos " + pos + " during drag tx=" + root.getTranslationX() + " ty=" + root.getTranslationY() + " attached " + v.isAttached() + " w=" + v.getWidth() + " rootw=" + root.getWidth()+ " h=" + root.getHeight());
        touch(b, 2, 5 + 2*dx, 5 + 2*dy); ShadowLooper.idleMainLooper();
        p("pos " + pos + " during drag2 tx=" + root.getTranslationX() + " ty=" + root.getTranslationY());
        touch(b, 1, 5 + 2*dx, 5 + 2*dy);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        p("pos " + pos + " after up tx=" + root.getTranslationX() + " ty=" + root.getTranslationY() + " alpha " + root.getAlpha());
        return v;
    }

    @Test
    public void panelOpenClose() {
        for (int pos = 0; pos < 3; pos++) {
            ControlCenterView v = open(pos);
            v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            p("after back attached " + v.isAttached() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " showing " + (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        }
        AppPreferences.getInstance(app).putBoolean("is_rate", true);
        org.robolectric.shadows.ShadowDialog.reset();
        ControlCenterView v = open(0);
        View root = v.findViewById(R.id.root_view);
        for (int k = 0; k < 2; k++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0);
            root.dispatchTouchEvent(e);
            e = android.view.MotionEvent.obtain(0, 0, 1, 10, 10, 0);
            root.dispatchTouchEvent(e);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            p("after tap " + k + " attached " + v.isAttached() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        }
    }

    private int res(android.widget.ImageView iv) { return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId(); }
    private String rn(int id) { return id == 0 ? "none" : app.getResources().getResourceEntryName(id); }

    @Test
    public void panelControls() {
        ControlCenterView v = open(0);
        android.widget.ImageView t12 = v.findViewById(R.id.top_iv_12), t13 = v.findViewById(R.id.top_iv_13), t14 = v.findViewById(R.id.top_iv_14), t11 = v.findViewById(R.id.top_iv_11);
        p("sync before " + android.content.ContentResolver.getMasterSyncAutomatically() + " lvl " + t12.getDrawable().getLevel());
        v.findViewById(R.id.top_container_12).performClick();
        p("sync after " + android.content.ContentResolver.getMasterSyncAutomatically() + " lvl " + t12.getDrawable().getLevel());
        android.net.wifi.WifiManager wifi = app.getSystemService(android.net.wifi.WifiManager.class);
        p("wifi before " + wifi.isWifiEnabled() + " lvl " + t13.getDrawable().getLevel());
        v.findViewById(R.id.top_container_13).performClick();
        p("wifi after " + wifi.isWifiEnabled() + " lvl " + t13.getDrawable().getLevel());
        android.bluetooth.BluetoothAdapter bt = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        p("bt before " + bt.isEnabled() + " lvl " + t14.getDrawable().getLevel());
        v.findViewById(R.id.top_container_14).performClick();
        p("bt after " + bt.isEnabled() + " lvl " + t14.getDrawable().getLevel());
        android.widget.ImageView rot = v.findViewById(R.id.center_iv_11);
        p("rot before " + android.provider.Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation", -1) + " lvl " + rot.getDrawable().getLevel());
        v.findViewById(R.id.center_container_11).performClick();
        p("rot after " + android.provider.Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation", -1) + " lvl " + rot.getDrawable().getLevel());
        v.findViewById(R.id.center_container_11).performClick();
        p("rot after2 " + android.provider.Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation", -1) + " lvl " + rot.getDrawable().getLevel());
        android.media.AudioManager am = app.getSystemService(android.media.AudioManager.class);
        android.widget.ImageView sil = v.findViewById(R.id.center_iv_12);
        v.findViewById(R.id.center_container_12).performClick();
        p("silent no access " + am.getRingerMode() + " " + rn(res(sil)));
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        v.findViewById(R.id.center_container_12).performClick();
        p("silent access " + am.getRingerMode() + " " + rn(res(sil)) + " bg " + v.findViewById(R.id.center_container_12).getBackground());
        v.findViewById(R.id.center_container_13).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        p("timeout chooser " + v.findViewById(R.id.screen_timeout_container).getVisibility() + " root " + v.findViewById(R.id.root_view).getVisibility());
        v.findViewById(R.id.tv_screen_timeout_3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        p("timeout " + android.provider.Settings.System.getInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, -1) + " size " + ((android.widget.TextView) v.findViewById(R.id.tv_screen_timeout_3)).getTextSize() + " vs " + ((android.widget.TextView) v.findViewById(R.id.tv_screen_timeout_1)).getTextSize() + " chooser " + v.findViewById(R.id.screen_timeout_container).getVisibility() + " root " + v.findViewById(R.id.root_view).getVisibility());
        android.widget.SeekBar sb = v.findViewById(R.id.sb_brightness);
        android.widget.ImageView bi = v.findViewById(R.id.iv_brightness);
        for (int pr : new int[]{255, 200, 100, 20, 5}) { sb.setProgress(pr); p("bright " + pr + " -> " + android.provider.Settings.System.getInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1) + " " + rn(res(bi)) + " bglvl " + ((android.widget.ImageView) v.findViewById(R.id.sb_brightness_bg)).getDrawable().getLevel()); }
        android.widget.SeekBar vb = v.findViewById(R.id.sb_volume);
        android.widget.ImageView vi = v.findViewById(R.id.iv_volume);
        for (int pr : new int[]{100, 70, 50, 20, 0}) { vb.setProgress(pr); p("vol " + pr + " -> " + am.getStreamVolume(3) + "/" + am.getStreamMaxVolume(3) + " " + rn(res(vi))); }
    }
}
