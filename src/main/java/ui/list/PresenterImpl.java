package ui.list;

import data.Repository;

import javax.inject.Inject;

import navigation.Navigator;

/**
 * Presenter of the list screen over the app's repository, with its own navigator.
 */
public class PresenterImpl<V> implements Presenter<V> {

    private final Repository repository;
    private final Navigator navigator;

    /**
     * Dagger builds the presenter through this constructor, by way of PresenterImplFactory.
     */
    @Inject
    public PresenterImpl(Repository repository, Navigator navigator) {
        this.repository = repository;
        this.navigator = navigator;
    }
}
