/*
 * Wires the activity-level object graph: it reaches into an AppComponent for the repository,
 * builds navigator and presenter providers from an ActivityModule, and turns them into members
 * injectors for MainActivity, ListFragment and DemoFragment. A builder must receive both the
 * module and the app component before build, and initialize then chains the providers in
 * dependency order. No provider here is wrapped in DoubleCheck, so nothing in this class caches
 * presenters or navigators; the repository is whatever the app component returns.
 */
package di.component;

import com.core.imosys.ui.fragement_demo.DemoFragment;
import com.core.imosys.ui.fragement_demo.DemoFragmentMembersInjector;
import com.core.imosys.ui.fragement_demo.DemoItem;
import com.core.imosys.ui.fragement_demo.DemoPresenter;
import com.core.imosys.ui.fragement_demo.DemoPresenterImpl;
import com.core.imosys.ui.fragement_demo.DemoPresenterImplFactory;
import com.core.imosys.ui.main.MainActivity;
import com.core.imosys.ui.main.MainActivityMembersInjector;
import com.core.imosys.ui.main.MainItem;
import com.core.imosys.ui.main.MainPresenter;
import com.core.imosys.ui.main.MainPresenterImpl;
import com.core.imosys.ui.main.MainPresenterImplFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import data.Repository;

import di.module.ActivityModule;
import di.module.DemoPresenterFactory;
import di.module.FragmentPresenterFactory;
import di.module.MainPresenterFactory;
import di.module.NavigatorFactory;

import javax.inject.Provider;

import navigation.Navigator;

import ui.list.ListFragment;
import ui.list.ListFragmentMembersInjector;
import ui.list.ListItem;
import ui.list.Presenter;
import ui.list.PresenterImpl;
import ui.list.PresenterImplFactory;

public final class ActivityComponentImpl implements ActivityInjector {

    /**
     * Bridges to the app component; passed to all three presenter implementation factories.
     */
    private Provider<Repository> repositoryProvider;

    /**
     * Unscoped: each get() makes a new Navigator through ActivityModule.
     */
    private Provider<Navigator> navigatorProvider;

    private Provider<MainPresenterImpl<MainItem>> mainPresenterImplProvider;

    private Provider<MainPresenter<MainItem>> mainPresenterProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private Provider<PresenterImpl<ListItem>> fragmentPresenterImplProvider;

    private Provider<Presenter<ListItem>> fragmentPresenterProvider;

    private MembersInjector<ListFragment> fragmentMembersInjector;

    private Provider<DemoPresenterImpl<DemoItem>> demoPresenterImplProvider;

    private Provider<DemoPresenter<DemoItem>> demoPresenterProvider;

    private MembersInjector<DemoFragment> demoFragmentMembersInjector;

    private ActivityComponentImpl(ActivityComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static ActivityComponentBuilder builder() {
        return new ActivityComponentBuilder();
    }

    /**
     * Order matters: each assignment reads fields set on earlier lines, and the factories store
     * whatever reference they get, so moving a line up would hand them a null provider.
     */
    private void initialize(final ActivityComponentBuilder builder) {
        // Exposes the repository of the application component to this component
        this.repositoryProvider = new Factory() {
            // Captured once when the provider is made; later changes to the builder do not reach
            // it.
            private final AppComponent appComponent = builder.appComponent;

            // Asks the app component on every call and throws NullPointerException with this
            // message if it returns null; AppComponentImpl serves a cached instance.
            public Repository provide() {
                return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        this.navigatorProvider = NavigatorFactory.create(builder.activityModule);
        // MembersInjectors.noOp() supplies an injector that sets no fields.
        this.mainPresenterImplProvider = MainPresenterImplFactory.create(MembersInjectors.noOp(), repositoryProvider, navigatorProvider);
        this.mainPresenterProvider = MainPresenterFactory.create(builder.activityModule, mainPresenterImplProvider);
        this.mainActivityMembersInjector = MainActivityMembersInjector.create(mainPresenterProvider);
        // The list and demo chains repeat the main chain's shape: implementation factory,
        // interface binding through ActivityModule, then the view's members injector.
        this.fragmentPresenterImplProvider = PresenterImplFactory.create(MembersInjectors.noOp(), repositoryProvider, navigatorProvider);
        this.fragmentPresenterProvider = FragmentPresenterFactory.create(builder.activityModule, fragmentPresenterImplProvider);
        this.fragmentMembersInjector = ListFragmentMembersInjector.create(fragmentPresenterProvider);
        this.demoPresenterImplProvider = DemoPresenterImplFactory.create(MembersInjectors.noOp(), repositoryProvider, navigatorProvider);
        this.demoPresenterProvider = DemoPresenterFactory.create(builder.activityModule, demoPresenterImplProvider);
        this.demoFragmentMembersInjector = DemoFragmentMembersInjector.create(demoPresenterProvider);
    }

    /**
     * Forwards to the injector assembled in initialize; the other two inject methods follow the
     * same pattern.
     */
    @Override
    public void inject(ListFragment listFragment) {
        fragmentMembersInjector.injectMembers(listFragment);
    }

    @Override
    public void inject(DemoFragment demoFragment) {
        demoFragmentMembersInjector.injectMembers(demoFragment);
    }

    @Override
    public void inject(MainActivity mainActivity) {
        mainActivityMembersInjector.injectMembers(mainActivity);
    }

    /**
     * Collects both dependencies; the setters reject null at once with NullPointerException, and
     * build refuses to proceed if either was never set.
     */
    public static final class ActivityComponentBuilder {
        private ActivityModule activityModule;

        private AppComponent appComponent;

        private ActivityComponentBuilder() {
        }

        /**
         * Returns the narrower ActivityInjector type; because of the check order, a missing module
         * is reported before a missing app component.
         */
        public ActivityInjector build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponentImpl(this);
        }

        public ActivityComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ActivityComponentBuilder setActivityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }

}
