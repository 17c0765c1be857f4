package ha;

import android.os.Build;

public class VersionUtils {
    /** Notification channels exist from Android 8. */
    public static boolean supportsNotificationChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** The position of value in values, or -1. */
    public static int indexOf(int[] values, int value) {
        // With duplicates the first match wins. An empty array gives -1.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
