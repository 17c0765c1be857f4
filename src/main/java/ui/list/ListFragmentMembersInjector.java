/*
 * Sets ListFragment's presenter field from a Provider, asking the provider for a value on every
 * injectMembers call; create only wraps the constructor.
 */
package ui.list;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ListFragment.presenter from the provider given at creation.
 */
public final class ListFragmentMembersInjector implements MembersInjector<ListFragment> {
    private final Provider<Presenter<ListItem>> presenterProvider;

    public ListFragmentMembersInjector(Provider<Presenter<ListItem>> presenterProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider surfaces as
        // a NullPointerException at the first injection.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ListFragment> create(Provider<Presenter<ListItem>> presenterProvider) {
        return new ListFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
