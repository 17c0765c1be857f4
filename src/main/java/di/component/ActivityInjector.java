/*
 * The three views the activity-level component can inject: MainActivity, ListFragment and
 * DemoFragment, one overload each.
 */
package di.component;

import com.core.imosys.ui.fragement_demo.DemoFragment;
import com.core.imosys.ui.main.MainActivity;

import ui.list.ListFragment;

public interface ActivityInjector {
    void inject(MainActivity mainActivity);

    void inject(ListFragment listFragment);

    void inject(DemoFragment demoFragment);
}
