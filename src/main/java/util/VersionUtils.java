package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;

/**
 * Small helpers around the platform version, the package manager and the display.
 */
public class VersionUtils {

    /**
     * The launcher icon of an installed package, or null when the package is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName, String label) {
        // getApplicationIcon throws NameNotFoundException for a package that is not installed;
        // that is turned into null.
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the still camera in a new task. */
    public static void openCamera(Context context) {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // Without NEW_TASK, startActivity from a non-Activity context, such as the application or
        // a service, throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A large or extra large screen. */
    public static boolean isTablet(Context context) {
        // The size values are ordered SMALL < NORMAL < LARGE < XLARGE, so >= LARGE takes both
        // large sizes. UNDEFINED is 0 and counts as not a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates: 10 dp at density 1.5 gives 15 px, while 3 dp at density 1.5 gives
        // 4.5 and so 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // The Roboto faces are the system's own font families.
    public static Typeface getMediumTypeface(Context context) {
        // Typeface.create looks up a system family by name and falls back to the default family
        // for a name it does not know.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getCondensedTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public static Typeface getLightTypeface(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getThinTypeface(Context context) {
        return Typeface.create("sans-serif-thin", Typeface.NORMAL);
    }
}
