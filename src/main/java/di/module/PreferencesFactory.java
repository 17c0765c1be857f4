/*
 * Binds the Preferences interface to the PreferencesImpl from its provider via
 * AppModule.providePreferences, which returns the object as given.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import prefs.Preferences;
import prefs.PreferencesImpl;

public final class PreferencesFactory implements Factory  {
    private final AppModule module;

    private final Provider<PreferencesImpl> preferencesImplProvider;

    public PreferencesFactory(AppModule module, Provider<PreferencesImpl> preferencesImplProvider) {
        assert module != null;
        this.module = module;
        assert preferencesImplProvider != null;
        this.preferencesImplProvider = preferencesImplProvider;
    }

    public static Factory<Preferences> create(AppModule module, Provider<PreferencesImpl> preferencesImplProvider) {
        return new PreferencesFactory(module, preferencesImplProvider);
    }

    /**
     * The implementation provider is cached in AppComponentImpl, so this yields the same
     * PreferencesImpl, and the same SharedPreferences file, on every call; a null from the module
     * throws NullPointerException.
     */
    public Preferences provide() {
        return Preconditions.checkNotNull(module.providePreferences(preferencesImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
