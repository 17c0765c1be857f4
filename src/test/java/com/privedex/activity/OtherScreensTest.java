/*
 * Drives the screens reached from the settings screen and the floating panel under Robolectric:
 * the background picker, the tile editor, the app and music pickers, the full-screen panel, the
 * screenshot permission path, and the splash and bar-starting screens. setUp grants overlay and
 * write-settings access and resets the preference keys the tests read. The helpers fake installed
 * apps, start ControlCenterService and replay into it the service intents the screens sent, then
 * swipe up on the bar window to open the panel. Loading runs on real threads, so tests poll with
 * waitFor, which also drains the main looper where the results arrive.
 */
package com.privedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.datamodel.AppInfo;
import com.privedex.dialog.SaveConfirmDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The screens the settings screen and the panel open: background, tiles, pickers, full-screen panel. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * The Robolectric application, used by every helper for shadows, system services and the
     * queues of started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched once per test instance; the store behind it carries values from earlier tests, which
     * is why setUp overwrites the keys these tests depend on.
     */
    private final AppPreferences prefs = AppPreferences.getInstance(app);
    /**
     * Stays null until deliverToService first builds and starts the service; later calls reuse it,
     * so the bar, the panel and every replayed intent belong to one running instance.
     */
    private ServiceController<ControlCenterService> service;

    @Before
    public void setUp() {
        // Grants both accesses that the screens and the service check before they do their work;
        // individual tests withdraw one of them to take the refusal path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true);
        // The preferences object outlives a test: reset what these tests rely on.
        prefs.putString("list_key_app", null);
        // Position 0 is the code saved by the bottom position container on the settings screen,
        // and openPanel swipes upward from the bar on that basis.
        prefs.putInt("bar_position", 0);
        // The up-gesture key is set to the value that openPanel's upward swipe relies on to open
        // the panel.
        prefs.putInt("action_up", 1026);
    }

    // Background tasks run on real threads: wait for them, handing their results to the main thread.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times, sleeping 20 ms and then running main-looper work queued up to
        // 300 ms ahead, so the wait is bounded by about 5 s of sleep; on timeout it returns
        // quietly and the caller's next assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A screen counts as loaded once loading_container is GONE.
     */
    private static void waitLoaded(Activity screen) throws InterruptedException {
        waitFor(() -> screen.findViewById(R.id.loading_container).getVisibility() == View.GONE);
    }

    /**
     * Registers a fake package together with a launcher activity named <pkg>.Main that carries the
     * same label, so a query for MAIN activities in the LAUNCHER category finds it under that
     * label.
     */
    private void install(String pkg, String label) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent returns the activity's info, and the label is set there as well,
        // because a resolved activity can be shown by its own label rather than the application's.
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private List<View> windows() {
        // Returns the views added through the application's WindowManager; the bar and the panel's
        // windows are looked up here.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private static void touch(View view, int action, float y) {
        // A single-pointer event at x=5 whose down time and event time are equal; only the action
        // and y change between calls.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The service as started, then hands it the intents the screens sent it since. */
    private void deliverToService() {
        // The first call builds the service with the start-foreground action and runs startCommand
        // with start id 1, which adds the bar window that openPanel looks for.
        if (service == null) {
            Intent start = new Intent(app, ControlCenterService.class).setAction("com.cc.foregroundservice.action.startforeground");
            service = Robolectric.buildService(ControlCenterService.class, start).create().startCommand(0, 1);
        }
        Intent sent;
        // Drains the application's queue of started services; only intents aimed at
        // ControlCenterService are replayed into the running instance, each with start id 2, and
        // the rest are discarded.
        while ((sent = shadowOf(app).getNextStartedService()) != null) {
            if (sent.getComponent().getClassName().equals(ControlCenterService.class.getName())) {
                service.withIntent(sent).startCommand(0, 2);
            }
        }
    }

    /** A swipe up from the bar opens the panel. */
    private ControlCenterView openPanel() {
        deliverToService();
        View bar = null;
        // Keeps the last FloatingView among the windows; if there is none, bar stays null and
        // touch throws.
        for (View view : windows()) {
            if (view instanceof FloatingView) bar = view;
        }
        // Down at y=5, then a move and an up at y=-200: a 205 px drag upward that ends above the
        // bar.
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_MOVE, -200);
        touch(bar, MotionEvent.ACTION_UP, -200);
        // Runs the panel's posted and delayed work, up to 250 ms ahead, before the panel is read.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // Drops activities started during the swipe, so nextActivity only sees what the test
        // triggers afterwards.
        shadowOf(app).clearNextStartedActivities();
        return service.get().getControlCenterView();
    }

    /**
     * Reads the application-level queue that openPanel clears, not a single activity's queue.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pickedBlurredWallpaperIsSavedOnBackAndShownByThePanel() throws Exception {
        // Type 0 before the pick; a successful save must leave 2 behind.
        prefs.putInt("wallpaper_type", 0);
        // Starting the service first makes this running instance the one whose panel is opened
        // after the save.
        deliverToService(); // the service runs while the screen is used
        // A 40 by 30 red PNG in the cache directory, reachable through a file URI so the screen
        // can decode it from a path.
        File png = new File(app.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // With type 0 the screen opens the gallery as it starts; the request's intent is taken so
        // the test can answer it.
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Answering with the file URI starts the background decode, and waitLoaded then waits
        // until the image is shown.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitLoaded(screen);
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_wallpaper)).getDrawable()).getBitmap();
        // A width of 40 shows that the picture is displayed at its own size.
        assertEquals(40, shown.getWidth());

        // The blur is made off the main thread and added as a second child over the plain image in
        // the frame, which is why the count is polled.
        screen.findViewById(R.id.bt_blur_container).performClick();
        ViewGroup frame = screen.findViewById(R.id.iv_wallpaper_container);
        waitFor(() -> frame.getChildCount() == 2);
        assertEquals(2, frame.getChildCount());

        // Back with unsaved changes asks through SaveConfirmDialog; its btRate button saves, and
        // the str_saved toast marks the end of the save work.
        screen.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btRate).performClick();
        waitFor(() -> app.getString(R.string.str_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // Type 2 marks a custom image; the plain copy and the blurred copy are both stored as
        // base64 strings.
        assertEquals(2, prefs.getInt("wallpaper_type", 0));
        assertTrue(prefs.getBoolean("is_blur", false));
        Bitmap plain = BackgroundActivity.decodeBase64(WallpaperStorage.readWallpaper(app, false));
        Bitmap blurred = BackgroundActivity.decodeBase64(WallpaperStorage.readWallpaper(app, true));
        assertEquals(40, plain.getWidth());
        // The blurred copy is stored narrower than 40, while the plain copy keeps its size.
        assertTrue(blurred.getWidth() < 40);

        // The panel's wallpaper is the window whose class is exactly ImageView, and it must hold
        // the same pixels as the stored blurred copy.
        openPanel();
        ImageView panelWallpaper = null;
        for (View view : windows()) {
            if (view.getClass() == ImageView.class) panelWallpaper = (ImageView) view;
        }
        assertTrue(((BitmapDrawable) panelWallpaper.getDrawable()).getBitmap().sameAs(blurred));
    }

    @Test
    public void cancellingTheFirstPickOrNotSavingLeavesTheWallpaperAsItWas() {
        // Type 0 with no stored picture: cancelling the gallery finishes the screen.
        prefs.putInt("wallpaper_type", 0);
        BackgroundActivity first = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(first.isFinishing());

        // With a stored 8 by 6 picture, the screen opens no gallery and shows the stored picture
        // instead.
        Bitmap saved = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        WallpaperStorage.writeWallpaper(app, BackgroundActivity.encodeBase64(saved), false);
        BackgroundActivity again = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
        assertEquals(8, ((BitmapDrawable) ((ImageView) again.findViewById(R.id.iv_wallpaper)).getDrawable()).getBitmap().getWidth());
        // btExit in the save dialog leaves without saving: the type stays 0 and no service update
        // is sent.
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btExit).performClick();
        assertTrue(again.isFinishing());
        assertEquals(0, prefs.getInt("wallpaper_type", 0));
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void tileEditorListsAppsKeepsFourToEightAndReopensAsSaved() throws Exception {
        // Three extra launcher apps, which must appear after the tiles the editor lists first.
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        install("com.example.mail", "Mail");
        ControllCenterSettingActivity editor = Robolectric.buildActivity(ControllCenterSettingActivity.class).setup().get();
        waitLoaded(editor);
        // The RecyclerView's first child is a container whose children are the rows that labels
        // reads.
        ViewGroup rows = (ViewGroup) ((RecyclerView) editor.findViewById(R.id.cc_setting_recyclerview)).getChildAt(0);
        List<String> shown = labels(rows);
        // The four selected tiles come first, then the MORE CONTROLS header, then the unselected
        // entries, so the header sits at index getSelectedCount().
        assertEquals(Arrays.asList("Flashlight", "Clock", "Calculator", "Camera", "MORE CONTROLS", "Screenshot"), shown.subList(0, 6));
        assertTrue(shown.containsAll(Arrays.asList("Notes", "Maps", "Mail")));

        // Adding stops at eight tiles, removing at four.
        for (int i = 0; i < 5; i++) rows.getChildAt(editor.getSelectedCount() + 1).performClick();
        // Index getSelectedCount()+1 is always the first unselected row; starting from 4, the five
        // clicks above would reach 9, but the count stops at 8.
        assertEquals(8, editor.getSelectedCount());
        // Row 0 is always a selected tile; five removals from 8 would reach 3, but the count stops
        // at 4.
        for (int i = 0; i < 5; i++) rows.getChildAt(0).performClick();
        assertEquals(4, editor.getSelectedCount());
        // One more add leaves 5 selected, and those five rows are recorded as the saved choice;
        // the change also queues an updatedata intent for the service.
        rows.getChildAt(editor.getSelectedCount() + 1).performClick();
        List<String> chosen = labels(rows).subList(0, 5);
        assertTrue(shadowOf(app).getNextStartedService().getAction().endsWith("updatedata"));
        editor.finish();

        // A new editor must read back the same five tiles in the same order, with the header
        // directly after them.
        ControllCenterSettingActivity reopened = Robolectric.buildActivity(ControllCenterSettingActivity.class).setup().get();
        waitLoaded(reopened);
        List<String> again = labels((ViewGroup) ((RecyclerView) reopened.findViewById(R.id.cc_setting_recyclerview)).getChildAt(0));
        assertEquals(chosen, again.subList(0, 5));
        assertEquals("MORE CONTROLS", again.get(5));
    }

    /**
     * A row that is a ViewGroup holds its label at child 2; a header row is itself the TextView.
     */
    private static List<String> labels(ViewGroup rows) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            labels.add(((TextView) (row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(2) : row)).getText().toString());
        }
        return labels;
    }

    @Test
    public void longPressOnAPanelTilePicksTheAppItOpens() throws Exception {
        install("com.example.alarm", "Alarm");
        ControlCenterView panel = openPanel();
        // A long press on bottom_container_12 starts AllAppActivity; that intent is handed to the
        // picker, whose title shows the Clock tile.
        panel.findViewById(R.id.bottom_container_12).performLongClick();
        AllAppActivity picker = Robolectric.buildActivity(AllAppActivity.class, nextActivity()).setup().get();
        waitLoaded(picker);
        assertEquals("Choose Clock app", ((TextView) picker.findViewById(R.id.tv_app_title)).getText().toString());
        AdapterView<?> grid = picker.findViewById(R.id.app_app_gv_icon);
        // Finds the grid position of the installed Alarm app; if it is missing, the click at -1
        // fails.
        int alarm = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            if ("Alarm".equals(((AppInfo) grid.getItemAtPosition(i)).getLabel())) alarm = i;
        }
        shadowOf(grid).performItemClick(alarm);
        assertTrue(picker.isFinishing());
        // The pick is stored in the saved tile list as JSON with id 1000 and the package in
        // className; peek leaves the updatedata intent queued for the next openPanel to deliver.
        assertTrue(prefs.getString("list_key_app", "").contains("{\"id\":1000,\"className\":\"com.example.alarm\""));
        assertTrue(shadowOf(app).peekNextStartedService().getAction().endsWith("updatedata"));

        // Once the service has taken the update, a plain click on the same tile launches the
        // picked package.
        openPanel().findViewById(R.id.bottom_container_12).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("com.example.alarm", nextActivity().getComponent().getPackageName());
    }

    @Test
    public void musicPickerListsMediaButtonAppsAndSavesThePick() throws Exception {
        // Two receivers for ACTION_MEDIA_BUTTON, registered Zeta first, so the Alpha-first order
        // must come from the picker's own sort.
        for (String pkg : new String[]{"com.zeta.player", "com.alpha.music"}) {
            ResolveInfo receiver = new ResolveInfo();
            receiver.activityInfo = new ActivityInfo();
            receiver.activityInfo.packageName = pkg;
            receiver.activityInfo.name = pkg + ".MediaButtonReceiver";
            receiver.activityInfo.applicationInfo = new ApplicationInfo();
            receiver.nonLocalizedLabel = pkg.startsWith("com.zeta") ? "Zeta" : "Alpha";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), receiver);
        }
        MusicAppActivity picker = Robolectric.buildActivity(MusicAppActivity.class).setup().get();
        waitLoaded(picker);
        AdapterView<?> list = picker.findViewById(R.id.app_app_gv_icon);
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1); // sorted by name: Alpha, Zeta
        // The pick's label, package and receiver class are saved under three separate keys.
        assertEquals("Zeta", prefs.getString("music_app_name", ""));
        assertEquals("com.zeta.player", prefs.getString("music_app_package", ""));
        assertEquals("com.zeta.player.MediaButtonReceiver", prefs.getString("music_app_activity", ""));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void fullScreenPanelSlidersSetBrightnessAndMusicVolume() {
        // The progress is set directly on the bars, and the effects are checked without idling the
        // looper, so the listeners must apply them at once.
        ControlCenterActivity panel = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
        ((SeekBar) panel.findViewById(R.id.sb_brightness)).setProgress(200);
        ((SeekBar) panel.findViewById(R.id.sb_volume)).setProgress(60);
        // Brightness progress 200 is written to SCREEN_BRIGHTNESS unchanged.
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // Volume progress is a per cent of the stream maximum, truncated: with a maximum of 15, a
        // progress of 60 gives 15*60/100 = 9.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 60 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // between a third and two thirds: the middle volume icon
        assertEquals(R.drawable.ic_volume_2, shadowOf(((ImageView) panel.findViewById(R.id.iv_volume)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void screenshotTileAsksForStorageThenTakesTheScreenshot() {
        // The saved tile list holds one entry with id 1021, and bottom_container_11 is then
        // expected to act as the screenshot tile.
        prefs.putString("list_key_app", "[{\"id\":1021}]");
        openPanel().findViewById(R.id.bottom_container_11).performClick();
        // Without storage access, the tile starts RequestPermissionActivity and names the
        // permission in permission_extra.
        Intent ask = nextActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.getStringExtra("permission_extra"));
        RequestPermissionActivity request = Robolectric.buildActivity(RequestPermissionActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(request).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A result for request code 15 with grant 0 (PERMISSION_GRANTED); the screen then starts
        // ScreenShotActivity, possibly among other activities, and finishes.
        request.onRequestPermissionsResult(15, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        List<String> started = new ArrayList<>();
        // Drains every activity the request screen started; implicit intents, which have no
        // component, are skipped.
        for (Intent i = shadowOf(request).getNextStartedActivity(); i != null; i = shadowOf(request).getNextStartedActivity()) {
            if (i.getComponent() != null) started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ScreenShotActivity.class.getName()));
        assertTrue(request.isFinishing());
    }

    @Test
    public void withoutWriteSettingsTheServiceOpensSplashWhichAsksForIt() {
        // MODE_ERRORED for OP_WRITE_SETTINGS makes the write-settings check fail even though setUp
        // granted the permission.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                android.app.AppOpsManager.MODE_ERRORED);
        // Creating the service is enough for it to start SplashActivity.
        Robolectric.buildService(ControlCenterService.class).create();
        Intent splash = nextActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // the write-settings screen opens over the settings screen (newest first)
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // The splash starts both screens and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showBarWithoutOverlayAccessClosesAndStartsNoService() {
        // Without overlay access, ShowIconActivity finishes during setup and starts no service.
        ShadowSettings.setCanDrawOverlays(false);
        assertTrue(Robolectric.buildActivity(ShowIconActivity.class).setup().get().isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void appPickerChangesItsGridListOnTheUiThreadOnly() throws Exception {
        install("com.example.notes", "Notes");
        // hold keeps the serial executor blocked; read signals that a task queued after the
        // picker's load has run.
        CountDownLatch hold = new CountDownLatch(1), read = new CountDownLatch(1);
        // The first task parks AsyncTask.SERIAL_EXECUTOR until hold is released, so the picker's
        // load, queued during setup, waits behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { hold.await(); } catch (InterruptedException ignored) { } });
        AllAppActivity picker = Robolectric.buildActivity(AllAppActivity.class).setup().get();
        // Queued after the load; the serial executor runs tasks in order, so once read counts
        // down, the load's background part has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
        hold.countDown();
        assertTrue(read.await(5, TimeUnit.SECONDS));
        AdapterView<?> grid = picker.findViewById(R.id.app_app_gv_icon);
        // The load is done, but its result is only posted to the main thread, so the grid stays
        // empty until the looper runs.
        assertEquals(0, grid.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        assertTrue(grid.getAdapter().getCount() > 0);
    }

    @Test
    public void aTallPickWhosePathCannotBeReadIsStillScaledDown() throws Exception {
        // A 10 by 2400 PNG served from a content URI that has no file path behind it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(10, 2400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media.example/photo");
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        waitLoaded(screen);
        // The picture is shown at height 1920 rather than its full 2400.
        assertEquals(1920, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_wallpaper)).getDrawable()).getBitmap().getHeight());
    }
}
