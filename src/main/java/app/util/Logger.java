/*
 * Sends debug and info messages to Android's log under the single fixed tag IgoLog.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static void debug(String message) {
        Log.d("IgoLog", message);
    }

    public static void info(String message) {
        Log.i("IgoLog", message);
    }
}
