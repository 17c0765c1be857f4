package com.privedex;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Member injector that fills SmartApplication.calligraphyConfig from a provider.
 */
public final class SmartApplicationInjector implements he.a_2<SmartApplication> {
    private final ib.a_2<CalligraphyConfig> calligraphyProvider;

    public SmartApplicationInjector(ib.a_2<CalligraphyConfig> calligraphyProvider) {
        assert calligraphyProvider != null;
        this.calligraphyProvider = calligraphyProvider;
    }

    public static he.a_2<SmartApplication> create(ib.a_2<CalligraphyConfig> calligraphyProvider) {
        return new SmartApplicationInjector(calligraphyProvider);
    }

    @Override
    public void a(SmartApplication instance) {
        // Injecting into null fails fast with an explicit message instead of a bare field access.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked for a value on every injection; the value is written straight
            // into the package-private field.
            instance.calligraphyConfig = calligraphyProvider.b();
        }
    }
}
