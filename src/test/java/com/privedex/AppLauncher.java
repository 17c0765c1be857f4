package com.privedex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Starts the app the way Android does, with Robolectric as the device: the stand-in ad server, the
 * Application (Robolectric creates it from the manifest), then the manifest's launcher activity and
 * the services it starts, with the overlay and write-settings access a user grants in system
 * settings. Draws the screen to target/app-start.png and prints the path.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AdServer adServer = AdServer.start();
        // Set before any activity or service starts, so the app's first ad requests reach this
        // server.
        System.setProperty("api.base.url", adServer.baseUrl());
        System.out.println("Stand-in ad server: " + adServer.baseUrl());

        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);

        // The activity comes from the manifest's launch intent, so a change of launcher activity
        // is followed with no edit here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Robolectric only records startService calls; services run when they are built and
        // started by hand.
        runStartedServices(app);
        // Runs the work the activity and services posted before the screen is drawn.
        ShadowLooper.idleMainLooper();

        File png = new File(buildDirectory(), "app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + launcher.getSimpleName() + ": " + png);
        adServer.stop();
    }

    // Each service the app asked to start is created once and handed each of its start intents.
    @SuppressWarnings("unchecked")
    private static void runStartedServices(Application app) throws ClassNotFoundException {
        Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        Intent intent;
        // Start ids count up from 1 across all services, one per start intent.
        int startId = 0;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, service);
            }
            // One controller per service class: onCreate runs once and onStartCommand runs for
            // each intent.
            service.withIntent(intent).startCommand(0, ++startId);
            // Idles after each start, so a start request posted by the service is recorded before
            // the loop checks again.
            ShadowLooper.idleMainLooper();
        }
    }

    // The build directory (target/ unless -DbuildDirectory says otherwise) holds the resource
    // package that test_config.properties names.
    private static File buildDirectory() throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppLauncher.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The build directory is two levels above the resource package named in the properties
        // file.
        return new File(config.getProperty("android_resource_apk")).getParentFile().getParentFile();
    }

    private static Bitmap draw(View decor) {
        // An unlaid-out view has width 0, and createBitmap refuses a zero size. With this class's
        // qualifiers the view is laid out to 720 x 1480 px (360 x 740 dp at xhdpi's 2x).
        if (decor.getWidth() == 0) {
            android.util.DisplayMetrics dm = decor.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
