package util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.privedex.activity.RequestPermissionActivity;
import com.privedex.service.ControlCenterService;

/**
 * Checks and requests of the accesses the app needs, and the messages that tell the running
 * ControlCenterService that its shortcut list or wallpaper changed.
 */
public class PermissionUtils {

    /** Whether this app is among the enabled notification listeners. */
    public static boolean hasNotificationListenerAccess(Context context) {
        // The setting lists the enabled listener components and is null when none is set.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    public static void requestNotificationListenerAccess(Context context) {
        startSettings(context, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    /** Do Not Disturb access, which switching silent mode needs from Android 7. */
    public static boolean hasNotificationPolicyAccess(Context context) {
        // Below API 23 there is no such access to grant, so it counts as granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.isNotificationPolicyAccessGranted();
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for a runtime permission through RequestPermissionActivity, from any context. */
    public static void requestPermission(Context context, String permission) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra("permission_extra", permission);
        // NEW_TASK lets a service or other non-activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean canWriteSettings(Context context) {
        // Before API 23 WRITE_SETTINGS is granted at install.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return Settings.System.canWrite(context);
    }

    public static void requestWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package uri opens this app's own page, not the full list.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startSettings(context, intent);
    }

    /** Tells the service to reload the saved shortcut list. */
    public static void notifyActionsChanged(Context context) {
        // The action must match the one the service checks.
        sendToService(context, "com.cc.foregroundservice.action.updatedata");
    }

    /** Tells the service to reload the saved wallpapers. */
    public static void notifyWallpaperChanged(Context context) {
        sendToService(context, "com.cc.foregroundservice.action.updatewallapper");
    }

    private static void sendToService(Context context, String action) {
        Intent intent = new Intent(context, ControlCenterService.class);
        intent.setAction(action);
        // From Android 8, starting a service while the app is in the background throws
        // IllegalStateException.
        context.startService(intent);
    }

    private static void startSettings(Context context, Intent intent) {
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
