/*
 * Passes a toast request unchanged to util.ToastUtils.show.
 */
package utils;

import android.content.Context;

public class ToastUtils {
    public static void show(Context context, String message, int duration) {
        util.ToastUtils.show(context, message, duration);
    }
}
