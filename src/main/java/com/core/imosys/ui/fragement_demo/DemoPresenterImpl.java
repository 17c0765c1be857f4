package com.core.imosys.ui.fragement_demo;

import data.Repository;

import javax.inject.Inject;

import navigation.Navigator;

/**
 * Presenter of the demo screen over the app's repository, with its own navigator.
 */
public class DemoPresenterImpl<V> implements DemoPresenter<V> {

    private final Repository repository;
    private final Navigator navigator;

    @Inject
    public DemoPresenterImpl(Repository repository, Navigator navigator) {
        this.repository = repository;
        this.navigator = navigator;
    }
}
