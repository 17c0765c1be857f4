/*
 * Activity-level bindings read by ActivityComponentImpl's factories: each presenter method returns
 * the implementation it is given, typed as its interface, and provideNavigator builds a new
 * Navigator on each call.
 */
package di.module;

import android.app.Activity;

import com.core.imosys.ui.fragement_demo.DemoItem;
import com.core.imosys.ui.fragement_demo.DemoPresenter;
import com.core.imosys.ui.fragement_demo.DemoPresenterImpl;
import com.core.imosys.ui.main.MainItem;
import com.core.imosys.ui.main.MainPresenter;
import com.core.imosys.ui.main.MainPresenterImpl;

import navigation.Navigator;

import ui.list.ListItem;
import ui.list.Presenter;
import ui.list.PresenterImpl;

public class ActivityModule {

    private Activity activity;

    /**
     * The activity is stored but none of the provide methods reads it.
     */
    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Upcasting only, with no wrapping or copying, so the injected view holds the same object the
     * implementation factory made.
     */
    Presenter<ListItem> provideFragmentPresenter(PresenterImpl<ListItem> fragmentPresenter) {
        return fragmentPresenter;
    }

    DemoPresenter<DemoItem> provideDemoPresenter(DemoPresenterImpl<DemoItem> demoPresenter) {
        return demoPresenter;
    }

    MainPresenter<MainItem> provideMainPresenter(MainPresenterImpl<MainItem> mainPresenter) {
        return mainPresenter;
    }

    Navigator provideNavigator() {
        return new Navigator();
    }
}
