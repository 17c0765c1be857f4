/*
 * Drives the control panel through its service under Robolectric. A test starts
 * ControlCenterService with the startforeground action, finds the floating bar among the window
 * manager's views and drags it with synthetic touches until the panel opens. Helpers read state
 * back: windows() lists the attached views, shown() turns an image's drawable into its resource
 * entry name, and card() joins the music card's lines and play icon. The AppPreferences singleton
 * is cleared before and after each test, and drag() destroys any earlier service before building
 * the next one.
 */
package com.privedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.dialog.RateDialog;
import com.privedex.receiver.MusicControllerReceiver;
import com.privedex.service.ControlCenterService;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The panel (ControlCenterView) as the service opens it from the bar, and the music card it keeps. */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPreferences prefs;
    /**
     * Holds the latest service built by drag() or by a test, and panel() reads the panel from it,
     * so panel() is only usable after a service exists.
     */
    private ServiceController<ControlCenterService> service;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true);
        // AppPreferences keeps a static instance; clearing it makes getInstance create a fresh one
        // for this test's application instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        prefs = AppPreferences.getInstance(app);
        // Robolectric's own view animations fail on a window's root view (the wallpaper fade);
        // the panel is then removed by the dismiss it posts itself.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
        // Cleared again so the instance tied to this test's application does not carry over to
        // later tests.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /**
     * These are the views Robolectric records as added to the window manager: the bar and, once
     * the panel is open, the wallpaper image among others.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /**
     * Both the down time and the event time are now and the meta state is 0; idling after dispatch
     * lets whatever the view posted in response run before the next touch or assertion.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Root view translation captured after the last move but before the up, and checked by the
     * drag test.
     */
    private float midDragX, midDragY;

    /** Starts the service and drags the panel out of the bar, noting where the panel was mid-drag. */
    private View drag(int barPosition) {
        // The previous service is destroyed first so that each drag starts from a fresh service
        // that reads the new bar position.
        if (service != null) service.destroy();
        prefs.putInt("bar_position", barPosition);
        // startCommand runs the start once with id 1, and the bar window must exist afterwards
        // because the loop below searches for it.
        service = Robolectric.buildService(ControlCenterService.class,
                new Intent(app, ControlCenterService.class).setAction("com.cc.foregroundservice.action.startforeground"))
                .create().startCommand(0, 1);
        FloatingView bar = null;
        // If several FloatingViews are listed, the last one wins.
        for (View view : windows()) {
            if (view instanceof FloatingView) bar = (FloatingView) view;
        }
        // Start point and moves per position: 0 starts at (5, 5) and moves up 100 per step to (5,
        // -195), 1 starts at (5, 5) and moves right to (205, 5), and 2 starts at (315, 5) and
        // moves left to (115, 5).
        float x = barPosition == 2 ? 315 : 5, dx = barPosition == 1 ? 100 : barPosition == 2 ? -100 : 0;
        float dy = barPosition == 0 ? -100 : 0;
        touch(bar, MotionEvent.ACTION_DOWN, x, 5);
        touch(bar, MotionEvent.ACTION_MOVE, x + dx, 5 + dy);
        touch(bar, MotionEvent.ACTION_MOVE, x + 2 * dx, 5 + 2 * dy);
        // Read between the second move and the up, while the panel is still following the finger.
        View root = panel().findViewById(R.id.root_view);
        midDragX = root.getTranslationX();
        midDragY = root.getTranslationY();
        // The finger is released at the last move's point.
        touch(bar, MotionEvent.ACTION_UP, x + 2 * dx, 5 + 2 * dy);
        return root;
    }

    private ControlCenterView open() {
        drag(0);
        // One second lets the panel settle in place, which the drag test confirms by finding its
        // translation back at zero.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Clears the activities started so far, so getNextStartedActivity in a test returns only
        // what that test's own click started.
        shadowOf(app).clearNextStartedActivities();
        return panel();
    }

    /**
     * Valid only after drag() or a test has built the service.
     */
    private ControlCenterView panel() {
        return service.get().getControlCenterView();
    }

    /** The drawable resource an image view shows. */
    private String shown(ImageView view) {
        // Names the resource Robolectric recorded as the drawable's source, such as ic_flash_on,
        // so tests can compare icons by name.
        return app.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void dragOpensFromTheBarsSideAndBackOrATapClosesIt() {
        // Positions 0, 1 and 2 each open from their own direction, and each drag() replaces the
        // previous round's service.
        for (int side = 0; side < 3; side++) {
            View root = drag(side);
            assertTrue(panel().isAttached());
            // mid-drag the panel still sits off screen on the bar's side
            assertTrue(side == 0 ? midDragY > 0 : side == 1 ? midDragX < 0 : midDragX > 0);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // After a second of settling, the sum of both translations is 0 within 0.01.
            assertEquals(0f, root.getTranslationX() + root.getTranslationY(), 0.01f);

            // Reset so that getLatestDialog below reflects only a dialog shown by this close.
            ShadowDialog.reset();
            panel().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(panel().isAttached());
            // While is_rate is unset, each close shows a RateDialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        }
        // With is_rate true, the tap close below shows no dialog.
        prefs.putBoolean("is_rate", true);
        ShadowDialog.reset();
        View root = open().findViewById(R.id.root_view);
        // A tap at (10, 10) on root_view, sent through dispatchTouchEvent, closes the panel.
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        touch(root, MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(panel().isAttached());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void togglesRotationSilentAndTimeoutChangeTheDeviceAndTheirIcons() {
        ControlCenterView panel = open();
        // The sync tile flips whatever master sync currently is, so the expectation comes from the
        // starting value: starting false, a click turns it on and the icon level becomes 1.
        boolean sync = ContentResolver.getMasterSyncAutomatically();
        panel.findViewById(R.id.top_container_12).performClick();
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());
        assertEquals(sync ? 0 : 1, ((ImageView) panel.findViewById(R.id.top_iv_12)).getDrawable().getLevel());
        panel.findViewById(R.id.top_container_14).performClick();
        // The Bluetooth tile moves its icon to level 1 and the adapter then reports enabled.
        assertEquals(1, ((ImageView) panel.findViewById(R.id.top_iv_14)).getDrawable().getLevel());
        assertTrue(app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter().isEnabled());

        // Rotation starts on at 1, so a single click must lock it to 0.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        panel.findViewById(R.id.center_container_11).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        // the lock icon shows level 1 while rotation is locked
        assertEquals(1, ((ImageView) panel.findViewById(R.id.center_iv_11)).getDrawable().getLevel());

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Starting from normal ringer mode with notification policy access granted, one click
        // switches to silent.
        panel.findViewById(R.id.center_container_12).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("ic_slient_off_to_on", shown(panel.findViewById(R.id.center_iv_12)));

        // Option i maps to timeouts[i] in milliseconds, from 15 s up to 10 min.
        int[] options = {R.id.tv_screen_timeout_1, R.id.tv_screen_timeout_2, R.id.tv_screen_timeout_3,
                R.id.tv_screen_timeout_4, R.id.tv_screen_timeout_5, R.id.tv_screen_timeout_6};
        int[] timeouts = {15000, 30000, 60000, 120000, 300000, 600000};
        for (int i = 0; i < options.length; i++) {
            panel.findViewById(R.id.center_container_13).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The timeout tile hides root_view until an option is picked, and picking one makes it
            // visible again.
            assertEquals(View.GONE, panel.findViewById(R.id.root_view).getVisibility());
            panel.findViewById(options[i]).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(timeouts[i], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
            assertEquals(View.VISIBLE, panel.findViewById(R.id.root_view).getVisibility());
            // The picked option is drawn larger than the next one; (i + 1) % 6 makes the last
            // option compare with the first.
            TextView chosen = panel.findViewById(options[i]), other = panel.findViewById(options[(i + 1) % 6]);
            assertTrue(chosen.getTextSize() > other.getTextSize());
        }
    }

    @Test
    public void slidersSetBrightnessAndVolumeAndPickTheirIconByLevel() {
        ControlCenterView panel = open();
        SeekBar brightness = panel.findViewById(R.id.sb_brightness);
        // Progress goes straight into SCREEN_BRIGHTNESS. The pairs 127/126 and 25/24 sit on either
        // side of an icon change, and 255 shows a different icon from 127.
        Object[][] bands = {{255, "ic_brightness"}, {127, "ic_brightness_2"}, {126, "ic_brightness_1"}, {25, "ic_brightness_1"},
                {24, "ic_brightness_0"}};
        for (Object[] band : bands) {
            brightness.setProgress((Integer) band[0]);
            assertEquals(band[0], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
            assertEquals(band[1], shown(panel.findViewById(R.id.iv_brightness)));
        }
        SeekBar volume = panel.findViewById(R.id.sb_volume);
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume progress is a percentage, and the stream gets (int)(max * progress / 100f). For
        // example, with a max of 15, progress 66 gives 9.9 and so 9. The pairs 66/65 and 33/32 sit
        // on either side of an icon change, and 0 shows the mute icon.
        Object[][] levels = {{66, "ic_volume"}, {65, "ic_volume_2"}, {33, "ic_volume_2"}, {32, "ic_volume_1"}, {0, "ic_volume_mute"}};
        for (Object[] level : levels) {
            volume.setProgress((Integer) level[0]);
            assertEquals((int) (max * (Integer) level[0] / 100f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            assertEquals(level[1], shown(panel.findViewById(R.id.iv_volume)));
        }
    }

    /**
     * Installs pkg with a launcher activity pkg.Main so the package manager can resolve a launch
     * intent for it, which the card tap in the music test relies on.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private MediaController session(String pkg, String title, String artist, int state) {
        // A real MediaSession only supplies the token; the shadow controller then reports pkg with
        // the given metadata and playback state.
        MediaController controller = new MediaController(app, new MediaSession(app, pkg).getSessionToken());
        shadowOf(controller).setPackageName(pkg);
        shadowOf(controller).setMetadata(metadata(title, artist));
        shadowOf(controller).setPlaybackState(state(state));
        return controller;
    }

    private static PlaybackState state(int state) {
        return new PlaybackState.Builder().setState(state, 0, 1f).build();
    }

    private static MediaMetadata metadata(String title, String artist) {
        return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).build();
    }

    /**
     * Renders the card as title/artist/play-icon, for example Song/Singer/ic_pause while playing.
     */
    private String card(View panel) {
        return text(panel, R.id.music_tv_first) + "/" + text(panel, R.id.music_tv_second) + "/" + shown(panel.findViewById(R.id.iv_play));
    }

    @Test
    public void musicCardFollowsTheSessionAndItsButtonsSendMediaKeys() {
        // notification listener access is what reading sessions takes; usage access is not granted
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Listing the app's NotificationListener in enabled_notification_listeners is how the
        // platform records notification listener access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.privedex.receiver.NotificationListener");
        // Only the radio package gets a launcher activity; the music package is never installed.
        install("com.example.radio");
        MediaSessionManager sessions = app.getSystemService(MediaSessionManager.class);
        MediaController player = session("com.example.music", "Song", "Singer", PlaybackState.STATE_PLAYING);
        shadowOf(sessions).addController(player);
        ControlCenterView panel = open();
        // A playing session shows the pause icon.
        assertEquals("Song/Singer/ic_pause", card(panel));

        // The shadow fires the controller's registered callbacks, and idling lets the panel apply
        // the updates it posts.
        shadowOf(player).executeOnMetadataChanged(metadata("Next", "Other"));
        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED));
        ShadowLooper.idleMainLooper();
        assertEquals("Next/Other/ic_play", card(panel));

        int[] buttons = {R.id.iv_previous_container, R.id.iv_play_container, R.id.iv_next_container};
        int[] keys = {KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT};
        for (int i = 0; i < buttons.length; i++) {
            panel.findViewById(buttons[i]).performClick();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The last broadcast is the one this click sent: a media button intent addressed to
            // the session's package and carrying the matching key.
            Intent key = sent.get(sent.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_BUTTON, key.getAction());
            assertEquals("com.example.music", key.getPackage());
            assertEquals(keys[i], ((KeyEvent) key.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        }

        // another session takes over: the card follows it and the old one no longer reaches it
        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PLAYING));
        // The old session is set to playing again first, so the isPlaying false below comes from
        // the radio session's paused state rather than from the earlier pause.
        ShadowLooper.idleMainLooper();
        shadowOf(sessions).clearControllers();
        shadowOf(sessions).addController(session("com.example.radio", "News", "Host", PlaybackState.STATE_PAUSED));
        // The old controller now reports new metadata, but after idling the card shows the radio
        // session and not Stale/Old.
        shadowOf(player).executeOnMetadataChanged(metadata("Stale", "Old"));
        ShadowLooper.idleMainLooper();
        assertEquals("News", text(panel, R.id.music_tv_first));
        assertEquals("Host", text(panel, R.id.music_tv_second));
        assertFalse(service.get().getDataModel().isPlaying());

        // Tapping the card's top starts the current session's app, the radio, and closes the
        // panel.
        panel.findViewById(R.id.music_top_cotainer).performClick();
        assertEquals("com.example.radio", shadowOf(app).getNextStartedActivity().getPackage());
        assertFalse(panel.isAttached());
    }

    @Test
    public void musicBroadcastsFillTheCard() {
        ControlCenterView panel = open();
        ControlCenterService cc = service.get();
        // The test registers the receiver itself; a metachanged broadcast with track and artist
        // extras then fills both card lines.
        cc.getMediaSessionHandler().registerMetadataReceiver(new MusicControllerReceiver(cc));
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("artist", "Singer"));
        ShadowLooper.idleMainLooper();
        assertEquals("Song", text(panel, R.id.music_tv_first));
        assertEquals("Singer", text(panel, R.id.music_tv_second));
    }

    @Test
    public void tilesOpenTheirFallbackWhenNoAppIsPickedAndTheFlashlightSwitchesTheTorch() {
        // the default tiles: flashlight, clock, calculator, camera
        open().findViewById(R.id.bottom_container_12).performClick();
        // With no app picked for the clock tile, it opens AllAppActivity titled Clock with
        // index_click 1, the second of the default tiles.
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(AllAppActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("Clock", picker.getStringExtra("all_app_title"));
        assertEquals(1, picker.getIntExtra("index_click", -1));

        // Each open() rebuilds the service and clears started activities, so the next started
        // activity is the one this click started.
        open().findViewById(R.id.bottom_container_13).performClick();
        assertEquals("Calculator", shadowOf(app).getNextStartedActivity().getStringExtra("all_app_title"));

        // The camera tile falls back to the still-image camera action.
        open().findViewById(R.id.bottom_container_14).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());

        // A camera with id 0 that has a flash unit, together with the CAMERA permission, lets the
        // flashlight tile turn the torch on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", flash);
        ControlCenterView panel = open();
        panel.findViewById(R.id.bottom_container_11).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals("ic_flash_on", shown(panel.findViewById(R.id.bottom_iv_11)));
        // The flashlight tile leaves the panel attached.
        assertTrue(panel.isAttached());
    }

    @Test
    public void wallpaperFollowsItsType() {
        // The two bitmaps have different widths, 6 for the one written with false and 3 for the
        // one written with true, so a width of 6 for type 2 shows which one it loaded.
        Bitmap plain = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        WallpaperStorage.writeWallpaper(app, BackgroundActivity.encodeBase64(plain), false);
        WallpaperStorage.writeWallpaper(app, BackgroundActivity.encodeBase64(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)), true);
        // Types 0 and 3 are checked by drawable resource name and type 2 by bitmap width.
        Object[][] types = {{0, "wallpaper"}, {3, "transparent_wallpaper"}, {2, 6}};
        for (Object[] type : types) {
            prefs.putInt("wallpaper_type", (Integer) type[0]);
            open();
            ImageView wallpaper = null;
            for (View view : windows()) {
                // The exact class match skips ImageView subclasses among the windows, leaving the
                // plain wallpaper view.
                if (view.getClass() == ImageView.class) wallpaper = (ImageView) view;
            }
            Object seen = type[1] instanceof String ? shown(wallpaper) : ((BitmapDrawable) wallpaper.getDrawable()).getBitmap().getWidth();
            assertEquals(type[1], seen);
        }
    }

    @Test
    public void aTapAfterADragLeavesThePanelOpen() {
        ControlCenterView panel = open();
        // These events go straight to the panel's onTouchEvent with time 0 right after open(), and
        // the panel stays attached, unlike the tap dispatched to root_view in the drag test.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(panel.isAttached());
    }

    private String sliderSize(View panel) {
        ViewGroup.LayoutParams size = panel.findViewById(R.id.sb_brightness).getLayoutParams();
        return size.width + "x" + size.height;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void slidersTakeHalfTheShorterSideOrOnATabletTheirDimensions() {
        ControlCenterView panel = open();
        // Phone rule on a 1600x800 layout: the shorter side, 800, is scaled by 94/104 and halved
        // in integer steps (75200 / 104 = 723, / 2 = 361), then item_margin is subtracted to give
        // the width. The height is (width - 2 * margin) / 2.
        int margin = (int) app.getResources().getDimension(R.dimen.item_margin), item = 800 * 94 / 104 / 2 - margin;
        panel.layout(0, 0, 1600, 800);
        assertEquals(item + "x" + (item - 2 * margin) / 2, sliderSize(panel));
        // Adding xlarge switches to the tablet rule, where the slider is item_size by
        // item_container_size whatever the layout size.
        RuntimeEnvironment.setQualifiers("+xlarge");
        panel.layout(0, 0, 800, 1600);
        assertEquals((int) app.getResources().getDimension(R.dimen.item_size) + "x"
                + (int) app.getResources().getDimension(R.dimen.item_container_size), sliderSize(panel));
    }

    @Test
    public void unregisteringTheMusicReceiverStartsNoListening() {
        // Only create() runs; no start command is sent.
        service = Robolectric.buildService(ControlCenterService.class).create();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.privedex.receiver.NotificationListener");
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(session("com.example.music", "Song", "Singer", PlaybackState.STATE_PLAYING));
        // Even with listener access and a playing session present, unregistering reads no session,
        // so the data model's track stays null.
        service.get().unregisterMusicReceiver();
        assertNull(service.get().getDataModel().getTrack());
    }
}
