/*
 * Holds the context, preferences, API service and database passed in by RepositoryImplFactory,
 * each assigned once in the constructor and final afterwards.
 */
package data;

import android.content.Context;

import api.ApiService;

import db.Database;

import prefs.Preferences;

public class RepositoryImpl implements Repository {

    private final Context context;
    private final Preferences preferences;
    private final ApiService api;
    private final Database database;

    public RepositoryImpl(Context context,
                          Preferences preferences,
                          ApiService api,
                          Database database) {

        this.context = context;
        this.preferences = preferences;
        this.api = api;
        this.database = database;
    }
}
