/*
 * Exercises ConfigManager's controllers under Robolectric. Each test first sets a known state on a
 * platform service or in Settings.System, then drives one controller. It then asserts both the
 * shadowed platform state and the controller's own getter, so a controller that writes correctly
 * but reads back wrongly, or the reverse, fails. JUnit makes a new test object for each method, so
 * the application and the getInstance result are fetched again for every test.
 */
package controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConfigManager config = ConfigManager.getInstance(app);

    @Test
    public void radiosFollowTheToggles() {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Wi-Fi is forced off first so the toggle has a known direction: afterwards it must be on
        // and getWifiState must report 1.
        wifi.setWifiEnabled(false);
        config.getWifiToggle().toggleWifi();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(1, config.getWifiToggle().getWifiState());

        // Bluetooth is set by value rather than toggled: 1 must enable the shadowed adapter, and
        // after setting 0 the getter must report 0.
        config.getBluetoothToggle().setState(1);
        assertTrue(app.getSystemService(BluetoothManager.class).getAdapter().isEnabled());
        assertEquals(1, config.getBluetoothToggle().getState());
        config.getBluetoothToggle().setState(0);
        assertEquals(0, config.getBluetoothToggle().getState());
    }

    @Test
    public void flashlightSwitchesTheTorchOfTheCameraWithAFlash() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        CameraCharacteristics noFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(noFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Only camera 0 has FLASH_INFO_AVAILABLE set to true; the flashless camera 1 is registered
        // alongside it, and the assertions look at the torch of camera 0 alone.
        shadowOf(cameras).addCamera("1", noFlash);
        shadowOf(cameras).addCamera("0", flash);

        config.getFlashController().setOn(true);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(config.getFlashController().isOn());
        config.getFlashController().setOn(false);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(config.getFlashController().isOn());
    }

    @Test
    public void silentRotationAndScreenSettingsAreWrittenAndReadBack() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Ringer mode starts at normal, so the first toggle must give silent and the second must
        // restore normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        config.getSilentController().toggle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(config.getSilentController().isSilent());
        config.getSilentController().toggle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        config.getRotationSettings().setAutoRotation(1);
        // Reads the raw accelerometer_rotation key, the platform's name for the auto-rotate
        // setting, rather than going through the controller.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation"));
        assertEquals(1, config.getRotationSettings().getAutoRotation());

        ConfigManager.ScreenController screen = config.getScreenController();
        screen.setBrightness(100);
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(100, screen.getBrightness());
        screen.setAutoBrightness(true);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(screen.isAutoBrightness());
        // Index 3 must store 120000 ms as the screen-off timeout and read back as 3.
        screen.setTimeoutIndex(3);
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(3, screen.getTimeoutIndex());
        // A timeout of 45000 ms, written behind the controller's back, must read as index -1.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        assertEquals(-1, screen.getTimeoutIndex());
    }
}
