package app.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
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

        LocalServer.await(() -> adsView.getVisibility() == View.VISIBLE);
        assertEquals("Flashlight Pro", ((TextView) adsView.findViewById(R.id.ads_title)).getText().toString());
        assertNotNull(((ImageView) adsView.findViewById(R.id.ads_icon)).getDrawable());
        assertEquals("Install", ((Button) adsView.findViewById(R.id.ads_install)).getText().toString());
        LocalServer.await(() -> server.impressions().contains(101));
    }
}
