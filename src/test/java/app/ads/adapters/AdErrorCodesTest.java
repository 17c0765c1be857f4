package app.ads.adapters;

import static org.junit.Assert.assertEquals;

import app.listeners.PhaseListener;
import app.mapping.AdErrorMapper;
import app.mapping.ResultMapper;
import app.mapping.StatusMapper;

import com.facebook.ads.AdError;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared error codes: 1 network error, 2 no fill, 3 anything else, a timeout included. */
@RunWith(RobolectricTestRunner.class)
public class AdErrorCodesTest {

    @Test
    public void sdkCodesMapToTheSharedCodes() {
        // Google Mobile Ads: 2 network error, 3 no fill
        assertEquals(1, StatusMapper.mapStatus(2));
        assertEquals(2, StatusMapper.mapStatus(3));
        assertEquals(3, StatusMapper.mapStatus(0));
        assertEquals(1, ResultMapper.mapResult(2));
        assertEquals(2, ResultMapper.mapResult(3));
        assertEquals(3, ResultMapper.mapResult(1));
        // Facebook Audience Network: 1000 network error, 1001 no fill
        assertEquals(1, AdErrorMapper.mapError(new AdError(1000, "Network Error")));
        assertEquals(2, AdErrorMapper.mapError(AdError.NO_FILL));
        assertEquals(3, AdErrorMapper.mapError(new AdError(2001, "Internal Error")));
    }

    @Test
    public void aLoadWithNoAnswerTimesOutWithCode3AndAnAnswerDisarmsTheTimeout() {
        final List<Integer> failures = new ArrayList<>();
        InterstitialAdAdapter adapter = new InterstitialAdAdapter(RuntimeEnvironment.getApplication()) {
            @Override
            protected void internalDestroy() {
            }

            @Override
            protected void internalLoadAd(AdNetworkConfig config, Map<String, Object> params) {
                // the network never answers
            }

            @Override
            public boolean isLoaded() {
                return false;
            }

            @Override
            public void show() {
            }
        };
        adapter.setInternalInterstitialAdListener(new PhaseListener() {
            @Override
            public void onBegin(InterstitialAdAdapter a) {
            }

            @Override
            public void onAdvance(InterstitialAdAdapter a, int code) {
                failures.add(code);
            }

            @Override
            public void onSkip(InterstitialAdAdapter a) {
            }

            @Override
            public void onPause(InterstitialAdAdapter a) {
            }

            @Override
            public void onResume(InterstitialAdAdapter a) {
            }
        });

        adapter.loadAd(new AdNetworkConfig(), null);
        adapter.onTimerFired(); // what the 15 s timer runs
        assertEquals(1, failures.size());
        assertEquals(3, (int) failures.get(0));

        adapter.loadAd(new AdNetworkConfig(), null);
        adapter.notifyLoadSuccess();
        adapter.onTimerFired();
        assertEquals(1, failures.size());
    }
}
