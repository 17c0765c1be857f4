/*
 * Runs InterstitialManager under Robolectric against an ad server that is started before each test
 * and stopped after it. The first test loads an ad, shows it, clicks it and closes it, then checks
 * that a second ad waits for the show interval, using a stamp in PrefsStore. The second test
 * removes the network and counts onAdUnavailable calls over 30 simulated seconds. The manager
 * shows an ad by starting FullscreenAdActivity from the host, so the test takes that intent from
 * the host's shadow and builds the activity itself through launch.
 */
package app.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import app.util.PrefsStore;

import com.ios12style.notificationcenter.R;
import com.renmera.android.apptracking.activities.FullscreenAdActivity;

import adserver.AdServer;
import app.ads.AdServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    /**
     * Started afresh for each test; its impressions and clicks lists record the ad ids the manager
     * posted.
     */
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServerSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        AdServerSupport.finish();
    }

    /**
     * The networks answer "no fill", so the house interstitial from the server is shown full
     * screen: a countdown, then close; a click opens the ad's link and posts the click. The next
     * ad waits for the interval (30 s in the config).
     */
    @Test
    public void showsTheHouseInterstitialAndHonoursTheInterval() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A stamp of 0 puts the last show at the epoch, far more than 30 s back, so the first
        // tryShowAd is not held back.
        PrefsStore.getInstance(host).putLong("last_interstitial_shown", 0);
        // Filled by the listener callbacks and read only after the looper has been idled or a wait
        // has returned.
        final List<String> events = new ArrayList<>();
        final InterstitialManager manager = new InterstitialManager(host);
        manager.setListener(new InterstitialCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdUnavailable() {
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        });
        manager.loadAds();
        // Loading is asynchronous, so this blocks until hasLoadedAd reports true.
        LocalServer.await(manager::hasLoadedAd);

        manager.tryShowAd();
        // Robolectric only records the started intent; launch checks its target and runs the
        // activity through setup.
        ActivityController<FullscreenAdActivity> shown = launch(shadowOf(host).getNextStartedActivity());
        FullscreenAdActivity ad = shown.get();
        TextView countdown = ad.findViewById(R.id.clock_countdown);
        assertEquals("3", countdown.getText().toString());
        assertEquals(View.GONE, ad.findViewById(R.id.close).getVisibility());
        // While the countdown runs, back is ignored, so the activity must not be finishing.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        LocalServer.await(() -> server.impressions().contains(401));

        // Four simulated seconds outlast the countdown that started at 3, so the close button is
        // shown.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.close).getVisibility());
        // A click on the image both finishes the ad and starts an ACTION_VIEW intent for the ad's
        // link.
        ad.findViewById(R.id.image).performClick();
        assertTrue(ad.isFinishing());
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.example/store/apps/details?id=com.example.puzzle", link.getDataString());
        LocalServer.await(() -> server.clicks().contains(401));
        // The closed event is checked only after the activity has been driven through pause, stop
        // and destroy.
        shown.pause().stop().destroy();
        assertTrue(events.contains("closed"));

        // the next ad is loaded, but held back until the interval has passed
        LocalServer.await(manager::hasLoadedAd);
        manager.tryShowAd();
        assertNull(shadowOf(host).getNextStartedActivity());
        // Moving the stamp 31 000 ms back puts it past the 30 s interval, so this tryShowAd starts
        // the ad.
        PrefsStore.getInstance(host).putLong("last_interstitial_shown", System.currentTimeMillis() - 31000);
        manager.tryShowAd();
        ad = launch(shadowOf(host).getNextStartedActivity()).get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The close button finishes the ad, and unlike the image click it starts no link.
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Offline, every network fails and the loads start again 30 s later, on the main thread. */
    @Test
    public void offlineTheLoadsStartAgain30SecondsLater() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final int[] unavailable = {0};
        InterstitialManager manager = new InterstitialManager(host);
        manager.setListener(new InterstitialCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdUnavailable() {
                unavailable[0]++;
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
        manager.loadAds();
        // Runs the work already queued: the first walk over the networks fails, which gives one
        // unavailable call.
        ShadowLooper.idleMainLooper();
        assertEquals(1, unavailable[0]);
        // The retry is posted 30 s ahead on the main looper, so only advancing that clock brings
        // the second call.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(2, unavailable[0]);
    }

    /**
     * Fails unless the intent targets FullscreenAdActivity, then creates it with that intent and
     * brings it to resumed.
     */
    private static ActivityController<FullscreenAdActivity> launch(Intent intent) {
        assertEquals(FullscreenAdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FullscreenAdActivity.class, intent).setup();
    }
}
