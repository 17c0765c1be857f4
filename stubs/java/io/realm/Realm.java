// Stand-in for Realm Java's io.realm.Realm (io.realm:realm-android-library, an .aar that needs Android native code).
// Plain: it keeps the default configuration (a default one until set) and hands out open/close handles; it
// stores no objects, since nothing in the app reads or writes any.
package io.realm;

import android.content.Context;

public class Realm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();

    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    /**
     * Works before init here, unlike Realm, which throws IllegalStateException until Realm.init
     * has run.
     */
    public static synchronized Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public void close() {
        closed = true;
    }
}
