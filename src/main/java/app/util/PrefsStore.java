/*
 * Wraps one private SharedPreferences file, "med_pref", in a lazily built singleton that offers
 * typed reads with defaults and writes of long and String values.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 参数管理类, 单例
 */
public class PrefsStore {
    private static volatile PrefsStore instance;
    private SharedPreferences prefs;

    /**
     * 构造方法私有是为了阻止外部实例化类
     */
    private PrefsStore(Context context) {
        // Only the preferences object is kept, not the context; MODE_PRIVATE limits the file to
        // this app.
        prefs = context.getSharedPreferences("med_pref", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking builds the store once; the context passed in on later calls is
     * ignored.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after returns the new value.
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
