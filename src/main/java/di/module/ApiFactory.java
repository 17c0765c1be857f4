/*
 * Turns the Retrofit instance from its provider into an ApiService through AppModule.provideApi,
 * rejecting a null result.
 */
package di.module;

import api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiFactory implements Factory  {
    private final AppModule module;

    private final Provider<Retrofit> retrofitProvider;

    public ApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<ApiService> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiFactory(module, retrofitProvider);
    }

    /**
     * Pulls Retrofit on every call, but Retrofit is built only once because AppComponentImpl
     * caches that provider; checkNotNull throws NullPointerException with this message on null.
     */
    public ApiService provide() {
        return Preconditions.checkNotNull(module.provideApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
