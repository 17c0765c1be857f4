/*
 * A Dagger factory that hands out the client from AppModule.provideOkHttpClient and fails with a
 * message when that returns null. create wraps a module in a new factory, and get delegates to
 * provide on every call.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttp client, with body logging in debuggable builds, that Retrofit uses.
 */
public final class OkHttpClientFactory implements Factory  {
    private final AppModule module;

    public OkHttpClientFactory(AppModule module) {
        // Runs only when the VM has assertions enabled.
        assert module != null;
        this.module = module;
    }

    public static Factory<OkHttpClient> create(AppModule module) {
        return new OkHttpClientFactory(module);
    }

    public OkHttpClient provide() {
        return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
