/*
 * Builds a PreferencesImpl from a context and a name provider; AppComponentImpl feeds it the
 * application context and the fixed app name, so the file is named after AppModule.provideAppName.
 */
package prefs;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesImplFactory implements Factory  {
    private final Provider<Context> contextProvider;

    private final Provider<String> nameProvider;

    public PreferencesImplFactory(Provider<Context> contextProvider, Provider<String> nameProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert nameProvider != null;
        this.nameProvider = nameProvider;
    }

    public static Factory<PreferencesImpl> create(Provider<Context> contextProvider, Provider<String> nameProvider) {
        return new PreferencesImplFactory(contextProvider, nameProvider);
    }

    /**
     * A new instance per call; only the DoubleCheck wrapper in AppComponentImpl keeps it to one.
     */
    public PreferencesImpl provide() {
        return new PreferencesImpl(contextProvider.get(), nameProvider.get());
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
