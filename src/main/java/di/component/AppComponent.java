/*
 * Injection entry points for both application types, plus access to the shared repository.
 */
package di.component;

import app.App;

import com.privedex.SmartApplication;

import data.Repository;

public interface AppComponent {

    void inject(App application);

    void inject(SmartApplication application);

    Repository getRepository();
}
