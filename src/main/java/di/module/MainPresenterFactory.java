/*
 * Supplies MainActivity's MainPresenter: provide fetches a MainPresenterImpl from its provider and
 * hands it to ActivityModule.provideMainPresenter, which returns it unchanged as the interface
 * type.
 */
package di.module;

import com.core.imosys.ui.main.MainItem;
import com.core.imosys.ui.main.MainPresenter;
import com.core.imosys.ui.main.MainPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPresenterFactory implements Factory  {
    private final ActivityModule module;

    private final Provider<MainPresenterImpl<MainItem>> mainPresenterImplProvider;

    public MainPresenterFactory(ActivityModule module, Provider<MainPresenterImpl<MainItem>> mainPresenterImplProvider) {
        assert module != null;
        this.module = module;
        assert mainPresenterImplProvider != null;
        this.mainPresenterImplProvider = mainPresenterImplProvider;
    }

    /**
     * Typed as Factory<MainPresenter<MainItem>> so callers get the generic typing that the raw
     * class itself lacks.
     */
    public static Factory<MainPresenter<MainItem>> create(ActivityModule module, Provider<MainPresenterImpl<MainItem>> mainPresenterImplProvider) {
        return new MainPresenterFactory(module, mainPresenterImplProvider);
    }

    /**
     * There is no caching at this level, so every injection asks the implementation provider
     * again; a null from the module becomes a NullPointerException with this message.
     */
    public MainPresenter<MainItem> provide() {
        return Preconditions.checkNotNull(module.provideMainPresenter(mainPresenterImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
