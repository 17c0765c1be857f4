package app.core;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own (ConfigStore, JsonPoster,
 * FetchAlarmReceiver). The application hands it over in onCreate.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();
    private Context context;

    public static AppContext getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
