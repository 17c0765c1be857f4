/*
 * Binds the Repository interface to the cached RepositoryImpl through AppModule.provideRepository,
 * which hands its argument back unchanged.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import data.Repository;
import data.RepositoryImpl;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory  {
    private final AppModule module;

    private final Provider<RepositoryImpl> repositoryImplProvider;

    public RepositoryFactory(AppModule module, Provider<RepositoryImpl> repositoryImplProvider) {
        assert module != null;
        this.module = module;
        assert repositoryImplProvider != null;
        this.repositoryImplProvider = repositoryImplProvider;
    }

    public static Factory<Repository> create(AppModule module, Provider<RepositoryImpl> repositoryImplProvider) {
        return new RepositoryFactory(module, repositoryImplProvider);
    }

    /**
     * When first reached, the get() here builds the RepositoryImpl and, through it, the
     * preferences, the API service and the database; a null from the module throws
     * NullPointerException.
     */
    public Repository provide() {
        return Preconditions.checkNotNull(module.provideRepository(repositoryImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
