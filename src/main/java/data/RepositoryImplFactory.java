/*
 * Builds a RepositoryImpl from four providers, pulling the context, preferences, API service and
 * database at the moment provide runs rather than when the factory is made. AppComponentImpl wraps
 * the result of create in DoubleCheck, so a single shared repository comes from that wrapper, not
 * from this class.
 */
package data;

import android.content.Context;

import api.ApiService;

import dagger.internal.Factory;

import db.Database;

import javax.inject.Provider;

import prefs.Preferences;

public final class RepositoryImplFactory implements Factory  {
    private final Provider<Context> contextProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<ApiService> apiProvider;

    private final Provider<Database> databaseProvider;

    /**
     * The asserts only run with assertions enabled; otherwise a null provider is stored and fails
     * later, in provide.
     */
    public RepositoryImplFactory(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<ApiService> apiProvider, Provider<Database> databaseProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    public static Factory<RepositoryImpl> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<ApiService> apiProvider, Provider<Database> databaseProvider) {
        return new RepositoryImplFactory(contextProvider, preferencesProvider, apiProvider, databaseProvider);
    }

    /**
     * Each call builds a new RepositoryImpl and calls get() on all four providers in argument
     * order.
     */
    public RepositoryImpl provide() {
        return new RepositoryImpl(contextProvider.get(), preferencesProvider.get(), apiProvider.get(), databaseProvider.get());
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
