/*
 * Reads and writes the system auto-rotate setting, where 1 lets the sensor rotate the screen and 0
 * locks it.
 */
package controls;

import android.content.Context;
import android.provider.Settings;

public class RotationSettings {
    private Context context;

    public RotationSettings(Context context) {
        this.context = context;
    }

    public int getAutoRotation() {
        int autoRotation = 0;
        try {
            // If the setting has never been stored, the exception is logged and 0 is returned.
            autoRotation = Settings.System.getInt(this.context.getContentResolver(), "accelerometer_rotation");
            return autoRotation;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return autoRotation;
        }
    }

    public void setAutoRotation(int state) {
        // Writing system settings requires the WRITE_SETTINGS permission.
        Settings.System.putInt(this.context.getContentResolver(), "accelerometer_rotation", state);
    }
}
