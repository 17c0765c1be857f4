package com.core.imosys.ui.fragement_demo;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import data.Repository;

import javax.inject.Provider;

import navigation.Navigator;

/**
 * Builds a new DemoPresenterImpl from the repository and navigator providers on every call.
 */
public final class DemoPresenterImplFactory<V> implements Factory<DemoPresenterImpl<V>> {
    private final MembersInjector<DemoPresenterImpl<V>> membersInjector;

    private final Provider<Repository> repositoryProvider;

    private final Provider<Navigator> navigatorProvider;

    public DemoPresenterImplFactory(MembersInjector<DemoPresenterImpl<V>> membersInjector, Provider<Repository> repositoryProvider, Provider<Navigator> navigatorProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    public static <V> Factory<DemoPresenterImpl<V>> create(MembersInjector<DemoPresenterImpl<V>> membersInjector, Provider<Repository> repositoryProvider, Provider<Navigator> navigatorProvider) {
        return new DemoPresenterImplFactory<V>(membersInjector, repositoryProvider, navigatorProvider);
    }

    @Override
    public DemoPresenterImpl<V> get() {
        return MembersInjectors.injectMembers(membersInjector, new DemoPresenterImpl<V>(repositoryProvider.get(), navigatorProvider.get()));
    }
}
