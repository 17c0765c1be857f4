/*
 * Exposes AppModule's fixed app name as a String provider, calling the module anew on every get()
 * and throwing NullPointerException if it returns null; AppComponentImpl leaves it uncached.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppNameFactory implements Factory  {
    private final AppModule module;

    public AppNameFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<String> create(AppModule module) {
        return new AppNameFactory(module);
    }

    public String provide() {
        return Preconditions.checkNotNull(module.provideAppName(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
