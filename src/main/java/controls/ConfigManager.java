/*
 * Gathers the panel's device controls behind one application-scoped singleton that owns one helper
 * object per control, each built with the application context. Most helpers read and write system
 * state directly through Settings, AudioManager, BluetoothAdapter or CameraManager; airplane mode,
 * app launching and Home only start activities through the shared start helper. Sync is switched
 * through ContentResolver directly, without a helper.
 */
package controls;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * One place for the device controls of the panel: the four top toggles (airplane mode, sync,
 * Wi-Fi, Bluetooth), rotation lock, silent mode, screen timeout and brightness, the flashlight,
 * music volume, the app launcher and the Home action. One instance per application.
 */
public class ConfigManager {
    private static ConfigManager instance;

    private final Context context;
    private final AppLauncher appLauncher;
    private final AirplaneToggle airplaneToggle;
    private final WifiToggle wifiToggle;
    private final BluetoothToggle bluetoothToggle;
    private final RotationSettings rotationSettings;
    private final SilentController silentController;
    private final ScreenController screenController;
    private final FlashController flashController;
    private final VolumeController volumeController;
    private final HomeAction homeAction;

    /**
     * Every helper gets the same context, which getInstance makes the application context where
     * one exists.
     */
    private ConfigManager(Context context) {
        this.context = context;
        this.appLauncher = new AppLauncher(context);
        this.airplaneToggle = new AirplaneToggle(context);
        this.wifiToggle = new WifiToggle(context);
        this.bluetoothToggle = new BluetoothToggle(context);
        this.rotationSettings = new RotationSettings(context);
        this.silentController = new SilentController(context);
        this.screenController = new ScreenController(context);
        this.flashController = new FlashController(context);
        this.volumeController = new VolumeController(context);
        this.homeAction = new HomeAction(context);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        // The application context keeps the singleton from holding on to an activity; the given
        // context is used only when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity: a different application context builds a new instance with new
        // helpers.
        if (instance == null || instance.context != app) {
            instance = new ConfigManager(app);
        }
        return instance;
    }

    public AppLauncher getAppLauncher() {
        return appLauncher;
    }

    public AirplaneToggle getAirplaneToggle() {
        return airplaneToggle;
    }

    /** Whether the accounts sync automatically. */
    public boolean isSyncOn() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public void toggleSync() {
        // Reads the current value and writes its inverse; writing needs the WRITE_SYNC_SETTINGS
        // permission.
        ContentResolver.setMasterSyncAutomatically(!ContentResolver.getMasterSyncAutomatically());
    }

    public WifiToggle getWifiToggle() {
        return wifiToggle;
    }

    public BluetoothToggle getBluetoothToggle() {
        return bluetoothToggle;
    }

    public RotationSettings getRotationSettings() {
        return rotationSettings;
    }

    public SilentController getSilentController() {
        return silentController;
    }

    public ScreenController getScreenController() {
        return screenController;
    }

    public FlashController getFlashController() {
        return flashController;
    }

    public VolumeController getVolumeController() {
        return volumeController;
    }

    public HomeAction getHomeAction() {
        return homeAction;
    }

    /**
     * The contexts here are not activities, so NEW_TASK is required to start an activity from
     * them; a missing target is only logged.
     */
    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens apps by package. */
    public static class AppLauncher {
        private final Context context;

        AppLauncher(Context context) {
            this.context = context;
        }

        /** Opens the package's launcher activity; a package without one is left alone. */
        public void launch(String packageName) {
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                start(context, intent);
            }
        }

        /** Opens the package's launcher activity, or else the named activity of the package. */
        public void launch(String className, String packageName) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                // The explicit component may not exist either; start then catches the
                // ActivityNotFoundException.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(packageName, className);
            }
            start(context, intent);
        }
    }

    /** Airplane mode: apps may read it but not switch it, so toggling opens its settings. */
    public static class AirplaneToggle {
        private final Context context;

        AirplaneToggle(Context context) {
            this.context = context;
        }

        public boolean isOn() {
            // Defaults to 0, read as off, when the setting is missing.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        }

        public void toggle() {
            start(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        }
    }

    /** Bluetooth on (1) or off (0). */
    public static class BluetoothToggle {
        private final BluetoothAdapter adapter;

        BluetoothToggle(Context context) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // A device without Bluetooth leaves the adapter null; getState then reports 0 and
            // setState does nothing.
            this.adapter = manager != null ? manager.getAdapter() : null;
        }

        public int getState() {
            return adapter != null && adapter.isEnabled() ? 1 : 0;
        }

        public void setState(int state) {
            if (adapter == null) {
                return;
            }
            // Any value other than 1 turns Bluetooth off, so setState(2) disables it; enable and
            // disable work asynchronously and their results are ignored.
            if (state == 1) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    /** Silent mode as the ringer mode; switching it needs notification policy access. */
    public static class SilentController {
        private final AudioManager audioManager;

        SilentController(Context context) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        public boolean isSilent() {
            // Vibrate does not count as silent.
            return audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
        }

        public void toggle() {
            // NORMAL and VIBRATE both go to SILENT, and SILENT goes back to NORMAL.
            audioManager.setRingerMode(isSilent() ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
        }
    }

    /** Screen timeout (one of six values) and brightness (0..255, manual or automatic). */
    public static class ScreenController {
        /**
         * Milliseconds, as SCREEN_OFF_TIMEOUT stores them: 15 s, 30 s, 1 min, 2 min, 5 min and 10
         * min.
         */
        static final int[] TIMEOUTS = {15000, 30000, 60000, 120000, 300000, 600000};
        private final ContentResolver resolver;

        ScreenController(Context context) {
            this.resolver = context.getContentResolver();
        }

        /** The index of the current timeout among the six, or -1 for another value. */
        public int getTimeoutIndex() {
            // A missing setting reads as -1, which matches no entry.
            int timeout = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1);
            for (int i = 0; i < TIMEOUTS.length; i++) {
                if (TIMEOUTS[i] == timeout) {
                    return i;
                }
            }
            return -1;
        }

        public void setTimeoutIndex(int index) {
            // The index must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
            // Writing system settings needs the write-settings permission.
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[index]);
        }

        public int getBrightness() {
            // Reads as 0 when the setting is missing.
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0);
        }

        public void setBrightness(int brightness) {
            // The value is written as given, without clamping to 0..255.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        }

        public boolean isAutoBrightness() {
            // A missing mode counts as manual.
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }

        public void setAutoBrightness(boolean auto) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    /** The torch of the first camera that has a flash. */
    public static class FlashController {
        private final CameraManager cameraManager;
        /**
         * Found once and then cached; the lookup is repeated only while no flash camera has been
         * found.
         */
        private String cameraId;
        /**
         * Last known torch state, from setOn or the torch callback; false until one of them sets
         * it.
         */
        private boolean on;

        FlashController(Context context) {
            this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }

        private String findCamera() {
            if (cameraId == null && cameraManager != null) {
                try {
                    for (String id : cameraManager.getCameraIdList()) {
                        // The characteristic can be null, which Boolean.TRUE.equals treats as no
                        // flash.
                        Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        if (Boolean.TRUE.equals(flash)) {
                            cameraId = id;
                            // follows the torch when another app switches it
                            cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
                                @Override
                                public void onTorchModeChanged(String id, boolean enabled) {
                                    if (id.equals(cameraId)) {
                                        on = enabled;
                                    }
                                }
                            }, new Handler(Looper.getMainLooper()));
                            break;
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
            return cameraId;
        }

        public boolean isOn() {
            // The lookup here registers the torch callback on the first query.
            findCamera();
            return on;
        }

        public void setOn(boolean on) {
            String id = findCamera();
            if (id == null) {
                return;
            }
            try {
                cameraManager.setTorchMode(id, on);
                // The cached state changes only when setTorchMode did not throw.
                this.on = on;
            } catch (CameraAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /** The Home action (code 1030): shows the home screen. */
    public static class HomeAction {
        private final Context context;

        HomeAction(Context context) {
            this.context = context;
        }

        public void perform() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // CATEGORY_HOME with ACTION_MAIN resolves to the device's home screen app.
            intent.addCategory(Intent.CATEGORY_HOME);
            start(context, intent);
        }
    }
}
