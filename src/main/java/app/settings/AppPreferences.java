/*
 * Gives one shared access point to a PreferenceStore for typed reads and writes. getInstance
 * builds it from the first caller's context, and later calls reuse that instance and ignore their
 * own context.
 */
package app.settings;

import android.content.Context;

import storage.PreferenceStore;

public class AppPreferences {
    private static AppPreferences instance;
    private PreferenceStore store;

    private AppPreferences(Context context) {
        this.store = new PreferenceStore(context);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return this.store.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return this.store.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.store.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        this.store.putInt(key, value);
    }

    public void putString(String key, String value) {
        this.store.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        this.store.putBoolean(key, value);
    }

    /**
     * Writes through a new PreferenceStore rather than the shared instance, so it works without
     * any earlier getInstance call.
     */
    public static void setLockScreen(Context context, boolean value) {
        new PreferenceStore(context).putBoolean("is_lock_screen", value);
    }

    /**
     * Reads the is_premium flag through the shared instance, and a key that was never written
     * gives false.
     */
    public static boolean isPremium(Context context) {
        return AppPreferences.getInstance(context).getBoolean("is_premium", false);
    }
}
