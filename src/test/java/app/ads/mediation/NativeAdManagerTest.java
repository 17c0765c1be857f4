/*
 * Runs NativeAdManager under Robolectric against the ad server that AdServerSupport starts before
 * each test and stops after it. Results arrive through NativeAdCallback.onAdLoaded, which either
 * renders the manager into a NativeAdsView or counts the loads. The tests wait on visible state or
 * on counters instead of idling a fixed time. The offline case combines a null active network with
 * a failure fed into the manager's own callback, and then advances the main looper clock.
 */
package app.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.imosys.ui.custom.NativeAdsView;
import com.ios12style.notificationcenter.R;

import adserver.AdServer;
import app.ads.AdServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServerSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        AdServerSupport.finish();
    }

    /** Admob, Adx and Fan answer "no fill", so the house native ad from the server is rendered. */
    @Test
    public void fallsThroughToTheHouseAdAndRendersItIntoTheCard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Rendering happens only through setData in onAdLoaded; the view stays hidden until then.
        final NativeAdsView adsView = new NativeAdsView(activity);
        NativeAdManager manager = new NativeAdManager(activity);
        manager.setListener(new NativeAdCallback() {
            @Override
            public void onNoAdAvailable() {
            }

            @Override
            public void onAdLoaded(NativeAdManager loaded) {
                adsView.setData(loaded);
            }
        });
        manager.reload();

        // Visibility is the signal that setData has filled the card.
        LocalServer.await(() -> adsView.getVisibility() == View.VISIBLE);
        // Title, icon and button text all come from the house ad served for id 101.
        assertEquals("Flashlight Pro", ((TextView) adsView.findViewById(R.id.ads_title)).getText().toString());
        assertNotNull(((ImageView) adsView.findViewById(R.id.ads_icon)).getDrawable());
        assertEquals("Install", ((Button) adsView.findViewById(R.id.ads_install)).getText().toString());
        // The impression for the house ad is posted separately, so it is awaited after rendering.
        LocalServer.await(() -> server.impressions().contains(101));
    }

    /**
     * After an ad has loaded, a reload walks the networks again; offline, a network error
     * retries the walk 30 s later on the main thread.
     */
    @Test
    public void walksAgainOnReloadAndOnTheOfflineRetry() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] loads = {0};
        NativeAdManager manager = new NativeAdManager(activity);
        manager.setListener(new NativeAdCallback() {
            @Override
            public void onNoAdAvailable() {
            }

            @Override
            public void onAdLoaded(NativeAdManager loaded) {
                loads[0]++;
            }
        });
        manager.reload();
        // Each reload must end in one more onAdLoaded, so the counter is awaited step by step: 1,
        // then 2.
        LocalServer.await(() -> loads[0] == 1);
        manager.reload();
        LocalServer.await(() -> loads[0] == 2);

        // With the active network set to null, the manager takes the device to be offline from
        // here on.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager.reload();
        // Feeds a failure straight into the manager's listener method, with no ad object, to start
        // the offline retry path.
        manager.onAdFailedToLoad(null, 1);
        // The reload issued above still ends in a load, the third one.
        LocalServer.await(() -> loads[0] == 3);
        // The retry is scheduled 30 s ahead on the main looper, so advancing it yields the fourth
        // load.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        LocalServer.await(() -> loads[0] == 4);
    }
}
