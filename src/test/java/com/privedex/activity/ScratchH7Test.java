package com.privedex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.ios12style.notificationcenter.R;
import com.privedex.service.ControlCenterService;

import app.settings.AppPreferences;
import app.settings.WallpaperStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScratchH7Test {
    Application app = RuntimeEnvironment.getApplication();

    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) { Thread.sleep(30); ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); }
    }

    @Test
    public void background() throws Exception {
        File png = new File(app.getCacheDir(), "pick.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }

        BackgroundActivity a = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("PICK " + pick.intent);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        System.out.println("wpview drawable " + ((android.widget.ImageView) a.findViewById(R.id.iv_wallpaper)).getDrawable());
        View c = a.findViewById(R.id.iv_wallpaper_container);
        System.out.println("container " + c.getWidth() + "x" + c.getHeight());
        a.findViewById(R.id.bt_blur_container).performClick();
        settle();
        System.out.println("is_blur " + AppPreferences.getInstance(app).getBoolean("is_blur", false) + " children " + ((android.view.ViewGroup) c).getChildCount());
        a.onBackPressed();
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btRate).performClick();
        settle();
        System.out.println("type " + AppPreferences.getInstance(app).getInt("wallpaper_type", -1));
        String w = WallpaperStorage.readWallpaper(app, false), wb = WallpaperStorage.readWallpaper(app, true);
        System.out.println("wall len " + w.length() + " blur len " + wb.length() + " finishing " + a.isFinishing());
        Bitmap b1 = BackgroundActivity.decodeBase64(w), b2 = BackgroundActivity.decodeBase64(wb);
        System.out.println("b1 " + b1.getWidth() + "x" + b1.getHeight() + " px " + Integer.toHexString(b1.getPixel(5, 5)));
        System.out.println("b2 " + b2.getWidth() + "x" + b2.getHeight() + " px " + Integer.toHexString(b2.getPixel(1, 1)));
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) System.out.println("SERVICE " + s + " " + s.getAction());
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    void installApps(int n) {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (int i = 0; i < n; i++) {
            String pkg = "com.example.app" + (char) ('a' + (i * 7) % 26) + i;
            android.content.ComponentName cn = new android.content.ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(cn);
            android.content.IntentFilter f = new android.content.IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            try { pm.addIntentFilterForActivity(cn, f); } catch (Exception e) { throw new RuntimeException(e); }
        }
    }

    ControllCenterSettingActivity openTiles() throws Exception {
        ControllCenterSettingActivity a = Robolectric.buildActivity(ControllCenterSettingActivity.class).setup().get();
        settle();
        return a;
    }

    @Test
    public void tiles() throws Exception {
        AppPreferences.getInstance(app).putString("list_key_app", null); installApps(Integer.getInteger("napps", 300));
        ControllCenterSettingActivity a = openTiles();
        android.support.v7.widget.RecyclerView rv = a.findViewById(R.id.cc_setting_recyclerview);
        System.out.println("count " + rv.getAdapter().getItemCount() + " selected " + a.getSelectedCount() + " children " + ((android.view.ViewGroup) rv.getChildAt(0)).getChildCount());
    }

    @Test
    public void tilesFew() throws Exception {
        installApps(3);
        ControllCenterSettingActivity a = openTiles();
        android.support.v7.widget.RecyclerView rv = a.findViewById(R.id.cc_setting_recyclerview);
        android.view.ViewGroup rows = (android.view.ViewGroup) rv.getChildAt(0);
        System.out.println("count " + rv.getAdapter().getItemCount() + " selected " + a.getSelectedCount() + " rows " + rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) { View r = rows.getChildAt(i); System.out.println(" row " + i + " " + (r instanceof android.view.ViewGroup ? ((android.widget.TextView)((android.view.ViewGroup) r).getChildAt(2)).getText() : ((android.widget.TextView) r).getText())); }
        for (int k = 0; k < 6; k++) { rows.getChildAt(a.getSelectedCount() + 1).performClick(); ShadowLooper.idleMainLooper(); }
        System.out.println("selected after adds " + a.getSelectedCount());
        System.out.println("saved " + AppPreferences.getInstance(app).getString("list_key_app", null));
        for (int k = 0; k < 6; k++) { rows.getChildAt(0).performClick(); ShadowLooper.idleMainLooper(); }
        System.out.println("selected after removes " + a.getSelectedCount());
        System.out.println("saved " + AppPreferences.getInstance(app).getString("list_key_app", null));
        rows.getChildAt(a.getSelectedCount() + 1).performClick(); rows.getChildAt(a.getSelectedCount() + 1).performClick();
        System.out.println("saved " + AppPreferences.getInstance(app).getString("list_key_app", null));
        Intent s; while ((s = shadowOf(app).getNextStartedService()) != null) System.out.println("SERVICE " + s.getAction());
        a.finish();
        ControllCenterSettingActivity b = openTiles();
        rv = b.findViewById(R.id.cc_setting_recyclerview);
        rows = (android.view.ViewGroup) rv.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) { View r = rows.getChildAt(i); System.out.println(" row " + i + " " + (r instanceof android.view.ViewGroup ? ((android.widget.TextView)((android.view.ViewGroup) r).getChildAt(2)).getText() : ((android.widget.TextView) r).getText())); }
    }

    @Test
    public void splash() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        System.out.println("CANWRITE " + android.provider.Settings.System.canWrite(app));
        shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(android.app.AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        System.out.println("CANWRITE " + android.provider.Settings.System.canWrite(app));
        Robolectric.buildService(ControlCenterService.class, new Intent(app, ControlCenterService.class)).create();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("SPLASH1 " + next);
        SplashActivity sp = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        Intent n2 = shadowOf(sp).getNextStartedActivity();
        System.out.println("SPLASH2 " + n2 + " finishing " + sp.isFinishing());
        if (n2 != null && n2.getComponent() != null && n2.getComponent().getClassName().endsWith("MainActivity")) {
            MainActivity m = Robolectric.buildActivity(MainActivity.class, n2).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("MAIN next " + shadowOf(m).getNextStartedActivity() + " dialog " + ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void reqPerm() throws Exception {
        Intent i = new Intent(app, RequestPermissionActivity.class).putExtra("permission_extra", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestPermissionActivity a = Robolectric.buildActivity(RequestPermissionActivity.class, i).setup().get();
        System.out.println("REQ " + java.util.Arrays.toString(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(15, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Intent s; while ((s = shadowOf(a).getNextStartedActivity()) != null) System.out.println("STARTED " + s);
        System.out.println("finishing " + a.isFinishing());
    }

    @Test
    public void ccActivity() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ControlCenterActivity a = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
        android.widget.SeekBar b = a.findViewById(R.id.sb_brightness), v = a.findViewById(R.id.sb_volume);
        b.setProgress(200);
        v.setProgress(50);
        android.media.AudioManager am = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        System.out.println("BRIGHT " + android.provider.Settings.System.getInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1)
            + " VOL " + am.getStreamVolume(3) + "/" + am.getStreamMaxVolume(3));
    }

    @Test
    public void music() throws Exception {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : new String[]{"com.zeta.player", "com.alpha.music"}) {
            android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
            ri.activityInfo = new android.content.pm.ActivityInfo();
            ri.activityInfo.packageName = pkg; ri.activityInfo.name = pkg + ".MediaButtonReceiver";
            ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo(); ri.activityInfo.applicationInfo.packageName = pkg;
            ri.nonLocalizedLabel = pkg.substring(4);
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), ri);
        }
        MusicAppActivity a = Robolectric.buildActivity(MusicAppActivity.class).setup().get();
        settle();
        android.widget.ListView lv = a.findViewById(R.id.app_app_gv_icon);
        System.out.println("MUSIC count " + lv.getAdapter().getCount() + " title " + ((android.widget.TextView) a.findViewById(R.id.tv_app_title)).getText() + " children " + lv.getChildCount());
        shadowOf(lv).performItemClick(1);
        System.out.println("MUSIC " + AppPreferences.getInstance(app).getString("music_app_name", "?") + " " + AppPreferences.getInstance(app).getString("music_app_package", "?") + " " + AppPreferences.getInstance(app).getString("music_app_activity", "?") + " fin " + a.isFinishing());
    }

    java.util.List<View> windows() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.view.WindowManager.class))).getViews();
    }
    static void touch(View bar, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void allApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true);
        AppPreferences.getInstance(app).putString("list_key_app", null);
        installApps(2);
        Intent start = new Intent(app, ControlCenterService.class).setAction("com.cc.foregroundservice.action.startforeground");
        org.robolectric.android.controller.ServiceController<ControlCenterService> sc = Robolectric.buildService(ControlCenterService.class, start).create().startCommand(0, 1);
        View bar = null; for (View v : windows()) if (v instanceof hc.FloatingView) bar = v;
        touch(bar, 0, 5, 5); touch(bar, 2, 5, -200); touch(bar, 1, 5, -200);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        ControlCenterView cc = sc.get().getControlCenterView();
        System.out.println("attached " + cc.isAttached());
        shadowOf(app).clearNextStartedActivities();
        cc.findViewById(R.id.bottom_container_12).performLongClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        System.out.println("OPEN " + open + " " + open.getExtras());
        AllAppActivity a = Robolectric.buildActivity(AllAppActivity.class, open).setup().get();
        settle();
        android.widget.GridView gv = a.findViewById(R.id.app_app_gv_icon);
        System.out.println("TITLE '" + ((android.widget.TextView) a.findViewById(R.id.tv_app_title)).getText() + "' count " + gv.getAdapter().getCount() + " children " + gv.getChildCount());
        for (int k = 0; k < gv.getAdapter().getCount(); k++) System.out.println("  " + ((com.privedex.datamodel.AppInfo) gv.getAdapter().getItem(k)).getPackageName());
        shadowOf(gv).performItemClick(0);
        System.out.println("SAVED " + AppPreferences.getInstance(app).getString("list_key_app", null) + " fin " + a.isFinishing());
        Intent s = shadowOf(app).getNextStartedService();
        System.out.println("SERVICE " + s);
        sc.withIntent(s).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        touch(bar, 0, 5, 5); touch(bar, 2, 5, -200); touch(bar, 1, 5, -200);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        shadowOf(app).clearNextStartedActivities();
        cc.findViewById(R.id.bottom_container_12).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        System.out.println("TAP " + shadowOf(app).getNextStartedActivity());
    }
}
