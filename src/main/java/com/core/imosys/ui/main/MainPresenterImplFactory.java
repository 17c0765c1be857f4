package com.core.imosys.ui.main;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import data.Repository;

import javax.inject.Provider;

import navigation.Navigator;

/**
 * Builds a new MainPresenterImpl from the repository and navigator providers on every call.
 */
public final class MainPresenterImplFactory<V> implements Factory<MainPresenterImpl<V>> {
    private final MembersInjector<MainPresenterImpl<V>> membersInjector;

    private final Provider<Repository> repositoryProvider;

    private final Provider<Navigator> navigatorProvider;

    public MainPresenterImplFactory(MembersInjector<MainPresenterImpl<V>> membersInjector, Provider<Repository> repositoryProvider, Provider<Navigator> navigatorProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    public static <V> Factory<MainPresenterImpl<V>> create(MembersInjector<MainPresenterImpl<V>> membersInjector, Provider<Repository> repositoryProvider, Provider<Navigator> navigatorProvider) {
        return new MainPresenterImplFactory<V>(membersInjector, repositoryProvider, navigatorProvider);
    }

    @Override
    public MainPresenterImpl<V> get() {
        return MembersInjectors.injectMembers(membersInjector, new MainPresenterImpl<V>(repositoryProvider.get(), navigatorProvider.get()));
    }
}
