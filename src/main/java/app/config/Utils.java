/*
 * Static helpers for half-hour time slots, inclusive random ranges, Base64 text decoding and
 * installed-package checks. From Lollipop the random helpers use ThreadLocalRandom; below it they
 * share the one Random field.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class Utils {

    private static final Random random = new Random();

    /**
     * Returns slot 0–47 of the UTC day, because epoch milliseconds are taken modulo one day: 13:45
     * UTC is 49,500,000 ms into the day, which gives slot 27. Negative input yields a negative
     * slot.
     */
    public static int toHalfHourSlot(long timeMillis) {
        return (int)((timeMillis % (24 * 3600 * 1000)) / (1000 * 60 * 30));
    }

    /**
     * Maps a slot to today's date in local time, with hour slot/2 and minute 0 or 30, so 27 gives
     * 13:30. The millisecond field keeps its current value.
     */
    public static long toTimeMillis(int halfHourSlot) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, halfHourSlot / 2);
        cal.set(Calendar.MINUTE, halfHourSlot % 2 * 30);
        cal.set(Calendar.SECOND, 0);

        return cal.getTimeInMillis();
    }

    /**
     * Both bounds are inclusive, so min 5 and max 7 can return 5, 6 or 7. max must be at least
     * min, and below Lollipop the range size is cast to int.
     */
    public static long randomLongInRange(long min, long max) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextLong(max - min + 1) + min;
        } else {
            return random.nextInt((int)(max - min + 1)) + min;
        }
    }

    public static int randomIntInRange(int min, int max) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextInt(max - min + 1) + min;
        } else {
            return random.nextInt(max - min + 1) + min;
        }
    }

    /**
     * Picks a random time within three minutes either side of baseTime, clamped to the
     * epoch-aligned half-hour block that contains it. Example: one minute into a block, earliest
     * becomes the block start and latest becomes baseTime plus three minutes.
     */
    public static long jitterWithinHalfHour(long baseTime) {
        long halfHourlyOffset = baseTime % (1000 * 60 * 30);
        long halfHourStart = baseTime - halfHourlyOffset;
        long halfHourEnd = halfHourStart + (1000 * 60 * 30 - 1);
        long earliest = baseTime - (1000 * 60 * 3);
        long latest = baseTime + (1000 * 60 * 3);
        earliest = Math.max(earliest, halfHourStart);
        latest = Math.min(latest, halfHourEnd);
        return Utils.randomLongInRange(earliest, latest);
    }

    /**
     * Uses Android's DEFAULT flags; the result is null only if UTF-8 decoding throws.
     */
    public static String decodeBase64(String base64) {
        String text = null;

        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * NameNotFoundException from the lookup is the only "not installed" signal.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }
}
