/*
 * Dagger members injector for SmartApplication: injectMembers fills the package-private
 * calligraphyConfig field with a fresh get() from the provider passed to create. A null target is
 * rejected with NullPointerException.
 */
package com.privedex;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class SmartApplicationInjector implements MembersInjector<SmartApplication> {
    private final Provider<CalligraphyConfig> calligraphyProvider;

    public SmartApplicationInjector(Provider<CalligraphyConfig> calligraphyProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // and fails later, in injectMembers.
        assert calligraphyProvider != null;
        this.calligraphyProvider = calligraphyProvider;
    }

    public static MembersInjector<SmartApplication> create(Provider<CalligraphyConfig> calligraphyProvider) {
        return new SmartApplicationInjector(calligraphyProvider);
    }

    @Override
    public void injectMembers(SmartApplication instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.calligraphyConfig = calligraphyProvider.get();
        }
    }
}
