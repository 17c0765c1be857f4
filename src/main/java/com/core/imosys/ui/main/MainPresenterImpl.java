package com.core.imosys.ui.main;

import data.Repository;

import javax.inject.Inject;

import navigation.Navigator;

/**
 * Presenter of the main screen over the app's repository, with its own navigator.
 */
public class MainPresenterImpl<V> implements MainPresenter<V> {

    private final Repository repository;
    private final Navigator navigator;

    @Inject
    public MainPresenterImpl(Repository repository, Navigator navigator) {
        this.repository = repository;
        this.navigator = navigator;
    }
}
