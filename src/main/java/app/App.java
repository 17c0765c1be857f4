/*
 * Application subclass that builds the application component around an AppModule for itself during
 * onCreate and injects its own fields, then closes a default Realm instance in onTerminate.
 */
package app;

import di.component.AppComponent;
import di.component.AppComponentImpl;
import di.module.AppModule;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends android.support.multidex.MultiDexApplication {

    CalligraphyConfig calligraphyConfig;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();

        component = AppComponentImpl.builder().setAppModule(new AppModule(this)).build();
        component.inject(this);
    }

    @Override
    public void onTerminate() {
        Realm.getDefaultInstance().close();

        super.onTerminate();
    }
}
