package utils;

import android.content.Context;

import app.config.Utils;

/**
 * The screens' permission helpers; the checks themselves live in util.PermissionUtils.
 */
public class PermissionUtils {
    /** What the service needs besides the overlay permission: writing system settings. */
    public static boolean hasPermissions(Context context) {
        // Gives the same answer as canWriteSettings. The overlay permission is not checked here.
        return util.PermissionUtils.canWriteSettings(context);
    }

    public static boolean canWriteSettings(Context context) {
        return util.PermissionUtils.canWriteSettings(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Delegates to app.config.Utils.
        return Utils.isPackageInstalled(context, packageName);
    }

    /** Tells the running service that the saved shortcut list changed. */
    public static void applySettings(Context context) {
        // Only sends the notice. The saved list must already be written when this is called.
        util.PermissionUtils.notifyActionsChanged(context);
    }
}
