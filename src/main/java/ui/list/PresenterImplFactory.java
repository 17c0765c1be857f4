/*
 * Builds a new PresenterImpl on each get: it takes a Repository and a Navigator from their
 * providers, calls the injecting constructor, then runs the members injector on the new object
 * before returning it. Nothing is cached, so every caller of get receives its own presenter,
 * navigator included when that provider also builds new ones.
 */
package ui.list;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import data.Repository;

import javax.inject.Provider;

import navigation.Navigator;

/**
 * Builds a new PresenterImpl from the repository and navigator providers on every call.
 */
public final class PresenterImplFactory<V> implements Factory<PresenterImpl<V>> {
    /**
     * Applied to each presenter after its constructor, through MembersInjectors.injectMembers.
     */
    private final MembersInjector<PresenterImpl<V>> membersInjector;

    private final Provider<Repository> repositoryProvider;

    private final Provider<Navigator> navigatorProvider;

    public PresenterImplFactory(MembersInjector<PresenterImpl<V>> membersInjector, Provider<Repository> repositoryProvider, Provider<Navigator> navigatorProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    public static <V> Factory<PresenterImpl<V>> create(MembersInjector<PresenterImpl<V>> membersInjector, Provider<Repository> repositoryProvider, Provider<Navigator> navigatorProvider) {
        return new PresenterImplFactory<V>(membersInjector, repositoryProvider, navigatorProvider);
    }

    @Override
    public PresenterImpl<V> get() {
        // The providers are asked in argument order, repository first, then navigator.
        return MembersInjectors.injectMembers(membersInjector, new PresenterImpl<V>(repositoryProvider.get(), navigatorProvider.get()));
    }
}
