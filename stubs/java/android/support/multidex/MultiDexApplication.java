// Stand-in for the support library's android.support.multidex.MultiDexApplication (com.android.support:multidex),
// which is published only on Google's Maven. The host loads every class from one classpath, so there is
// nothing to install: it is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
