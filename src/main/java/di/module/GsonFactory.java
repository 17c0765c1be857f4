/*
 * Provides AppModule's Gson with lower-case-underscore naming; AppComponentImpl caches it, so
 * every get() through the component returns one instance. A null result throws
 * NullPointerException.
 */
package di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory  {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Gson> create(AppModule module) {
        return new GsonFactory(module);
    }

    public Gson provide() {
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
