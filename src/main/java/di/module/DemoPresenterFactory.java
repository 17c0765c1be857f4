/*
 * Gives DemoFragment's injector a DemoPresenter by taking a DemoPresenterImpl from its provider
 * and passing it through ActivityModule.provideDemoPresenter, which returns it as the interface
 * type. Nothing here caches, so each provide asks the implementation provider again.
 */
package di.module;

import com.core.imosys.ui.fragement_demo.DemoItem;
import com.core.imosys.ui.fragement_demo.DemoPresenter;
import com.core.imosys.ui.fragement_demo.DemoPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DemoPresenterFactory implements Factory  {
    private final ActivityModule module;

    private final Provider<DemoPresenterImpl<DemoItem>> demoPresenterImplProvider;

    public DemoPresenterFactory(ActivityModule module, Provider<DemoPresenterImpl<DemoItem>> demoPresenterImplProvider) {
        assert module != null;
        this.module = module;
        assert demoPresenterImplProvider != null;
        this.demoPresenterImplProvider = demoPresenterImplProvider;
    }

    public static Factory<DemoPresenter<DemoItem>> create(ActivityModule module, Provider<DemoPresenterImpl<DemoItem>> demoPresenterImplProvider) {
        return new DemoPresenterFactory(module, demoPresenterImplProvider);
    }

    /**
     * checkNotNull turns a null from the module into a NullPointerException carrying this message
     * instead of a silent null injection.
     */
    public DemoPresenter<DemoItem> provide() {
        return Preconditions.checkNotNull(module.provideDemoPresenter(demoPresenterImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
