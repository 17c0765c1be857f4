/*
 * Wraps the SharedPreferences file named by preferencesName as a lazily created singleton that
 * reads and writes boolean flags.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    private static SharedPrefsHelper sharedPrefsHelper;
    private static String preferencesName = "SharedPreferenceUtils";
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private SharedPrefsHelper(Context context) {
        // Mode 0 is MODE_PRIVATE, and a single editor is kept and reused for every write.
        this.preferences = context.getSharedPreferences(preferencesName, 0);
        this.editor = this.preferences.edit();
    }

    public static SharedPrefsHelper getInstance(Context context) {
        if (sharedPrefsHelper == null) {
            sharedPrefsHelper = new SharedPrefsHelper(context);
        }
        return sharedPrefsHelper;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        // commit saves to disk synchronously on the calling thread, and its boolean result is
        // ignored.
        this.editor.commit();
    }
}
