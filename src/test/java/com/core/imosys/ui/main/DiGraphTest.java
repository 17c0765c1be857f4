/*
 * Checks the dependency graph. The application's AppComponent hands back the same Repository on
 * repeated calls, and MainActivity has a MainPresenterImpl presenter once it is created. The
 * OkHttp client built from AppModule has a logging interceptor first, set to level NONE.
 */
package com.core.imosys.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privedex.SmartApplication;

import data.Repository;
import di.component.AppComponent;
import di.module.AppModule;
import di.module.OkHttpClientFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiGraphTest {

    @Test
    public void appComponentSharesOneRepository() {
        AppComponent component = ((SmartApplication) RuntimeEnvironment.getApplication()).getComponent();
        Repository repository = component.getRepository();
        assertNotNull(repository);
        assertSame(repository, component.getRepository());
    }

    @Test
    public void mainActivityGetsItsPresenterWhenItStarts() {
        // Only create() runs, so the presenter has to be set by the time onCreate finishes.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.presenter instanceof MainPresenterImpl);
    }

    /** The app as installed is not debuggable, so no request or answer reaches the log. */
    @Test
    public void aReleaseBuildLogsNoHttpTraffic() {
        // create(...).get() yields the client, and the test expects the logging interceptor at
        // index 0 of its application interceptors.
        OkHttpClient client = (OkHttpClient) OkHttpClientFactory.create(new AppModule(RuntimeEnvironment.getApplication())).get();
        assertEquals(HttpLoggingInterceptor.Level.NONE, ((HttpLoggingInterceptor) client.interceptors().get(0)).getLevel());
    }
}
