/*
 * Builds a CalligraphyConfig through AppModule each time provide runs, rejecting null with
 * NullPointerException. A new config object per call is avoided only because AppComponentImpl
 * wraps this factory in DoubleCheck, which both application injectors share.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class CalligraphyConfigFactory implements Factory  {
    private final AppModule module;

    public CalligraphyConfigFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<CalligraphyConfig> create(AppModule module) {
        return new CalligraphyConfigFactory(module);
    }

    public CalligraphyConfig provide() {
        return Preconditions.checkNotNull(module.provideCalligraphyConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
