/*
 * Provides AppModule's base URL string for RetrofitFactory, re-reading the module on each get()
 * and rejecting null with NullPointerException; AppComponentImpl does not cache it.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory  {
    private final AppModule module;

    public BaseUrlFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<String> create(AppModule module) {
        return new BaseUrlFactory(module);
    }

    public String provide() {
        return Preconditions.checkNotNull(module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
