package ha;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;

import com.ios12style.notificationcenter.R;

/**
 * The service's permission needs; the checks shared with the screens live in util.PermissionUtils.
 */
public class PermissionUtils {

    /** The channel cc_channel_01 of the service's low priority notification. */
    public static void createNotificationChannel(Context context) {
        // The id must match the one the service notification is posted on. IMPORTANCE_MIN keeps
        // that notification as quiet as the system allows. This needs Android 8;
        // supportsNotificationChannels tells when.
        NotificationChannel channel = new NotificationChannel("cc_channel_01",
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /** Usage access, granted by the user in the system settings. */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow reports a mode instead of throwing. Anything other than MODE_ALLOWED,
        // MODE_DEFAULT included, counts as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** The service's panel needs to write system settings. */
    public static boolean hasRequiredPermission(Context context) {
        // Shares the write settings check with the screens.
        return util.PermissionUtils.canWriteSettings(context);
    }

    public static void requestRequiredPermission(Context context) {
        util.PermissionUtils.requestWriteSettings(context);
    }
}
