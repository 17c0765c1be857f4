/*
 * True when the device runs Android 8.0 (API 26) or later.
 */
package utils;

import android.os.Build;

public class VersionUtils {
    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
