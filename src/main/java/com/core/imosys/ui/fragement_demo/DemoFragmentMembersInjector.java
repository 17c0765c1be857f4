package com.core.imosys.ui.fragement_demo;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills DemoFragment.presenter from the provider given at creation.
 */
public final class DemoFragmentMembersInjector implements MembersInjector<DemoFragment> {
    private final Provider<DemoPresenter<DemoItem>> presenterProvider;

    public DemoFragmentMembersInjector(Provider<DemoPresenter<DemoItem>> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<DemoFragment> create(Provider<DemoPresenter<DemoItem>> presenterProvider) {
        return new DemoFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(DemoFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
