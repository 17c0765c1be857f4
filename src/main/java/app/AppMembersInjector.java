/*
 * Assigns an App's calligraphyConfig field from a provider handed in at creation; AppComponentImpl
 * builds it with its cached config provider, which is why App leaves that field package-visible.
 */
package app;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class AppMembersInjector implements MembersInjector<App>  {
    private final Provider<CalligraphyConfig> calligraphyConfigProvider;

    public AppMembersInjector(Provider<CalligraphyConfig> calligraphyConfigProvider) {
        assert calligraphyConfigProvider != null;
        this.calligraphyConfigProvider = calligraphyConfigProvider;
    }

    public static MembersInjector<App> create(Provider<CalligraphyConfig> calligraphyConfigProvider) {
        return new AppMembersInjector(calligraphyConfigProvider);
    }

    @Override
    public void injectMembers(App instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A fresh get() runs on every injection; whether the same config comes back depends on the
        // provider's caching.
        instance.calligraphyConfig = calligraphyConfigProvider.get();
    }

}
