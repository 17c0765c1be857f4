/*
 * Supplies ListFragment's Presenter by fetching a PresenterImpl from its provider and returning it
 * through ActivityModule.provideFragmentPresenter as the interface type.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ui.list.ListItem;
import ui.list.Presenter;
import ui.list.PresenterImpl;

public final class FragmentPresenterFactory implements Factory {
    private final ActivityModule module;

    private final Provider<PresenterImpl<ListItem>> fragmentPresenterImplProvider;

    /**
     * Assertions guard the arguments only when enabled; with them off, a null provider is stored
     * and only fails when provide dereferences it.
     */
    public FragmentPresenterFactory(ActivityModule module, Provider<PresenterImpl<ListItem>> fragmentPresenterImplProvider) {
        assert module != null;
        this.module = module;
        assert fragmentPresenterImplProvider != null;
        this.fragmentPresenterImplProvider = fragmentPresenterImplProvider;
    }

    public static Factory<Presenter<ListItem>> create(ActivityModule module, Provider<PresenterImpl<ListItem>> fragmentPresenterImplProvider) {
        return new FragmentPresenterFactory(module, fragmentPresenterImplProvider);
    }

    /**
     * Uncached: each call goes back to the implementation provider and throws NullPointerException
     * if the module returns null.
     */
    public Presenter<ListItem> provide() {
        return Preconditions.checkNotNull(module.provideFragmentPresenter(fragmentPresenterImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
