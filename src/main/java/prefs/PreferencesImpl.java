/*
 * Opens a SharedPreferences file under the given name in MODE_PRIVATE, readable only by this app,
 * and keeps it for the object's lifetime.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesImpl implements Preferences {

    private final SharedPreferences sharedPreferences;

    public PreferencesImpl(Context context, String sharedPreferenceName) {
        this.sharedPreferences = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
    }
}
