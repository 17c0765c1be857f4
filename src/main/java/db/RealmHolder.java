/*
 * Initializes Realm, makes a named configuration at schema version 1 the default, and opens and
 * keeps one Realm on it.
 */
package db;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmHolder implements Database {

    private final Realm realm;

    public RealmHolder(Context context) {
        Realm.init(context);

        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("imosys.realm")
                .schemaVersion(1L)
                .build();
        // Setting the default lets Realm.getDefaultInstance() elsewhere open this same file.
        Realm.setDefaultConfiguration(realmConfig);
        realm = Realm.getInstance(realmConfig);
    }
}
