package com.core.imosys.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MainActivity.presenter from the provider given at creation.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    private final Provider<MainPresenter<MainItem>> presenterProvider;

    public MainActivityMembersInjector(Provider<MainPresenter<MainItem>> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<MainPresenter<MainItem>> presenterProvider) {
        return new MainActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
