/*
 * Checks under Robolectric how the ad adapters turn network events into shared callbacks and
 * codes. The tests act as the ad SDKs themselves: they call the adapters' SDK listener methods,
 * timer hook and static mappers directly instead of waiting for real ads, and idle the main looper
 * so posted work runs before asserting. Reflection presets private fields, either to fake a loaded
 * native ad or to reset the house adapters' static ad list state, which would otherwise carry over
 * from other tests. The house ads test points the API base URL at an unreachable address and
 * clears it in finally.
 */
package app.ads.adapters;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.listeners.PhaseListener;
import app.listeners.SessionListener;
import app.listeners.StageListener;
import app.listeners.TaskListener;
import app.mapping.AdErrorMapper;
import app.mapping.ResultMapper;
import app.mapping.StatusMapper;
import app.options.Options;

import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.gson.Gson;
import com.ios12style.notificationcenter.R;
import com.renmera.android.apptracking.ads.adapters.*;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testing.LocalServer;

/** Shared error codes: 1 network error, 2 no fill, 3 anything else, a timeout included. */
@RunWith(RobolectricTestRunner.class)
public class AdErrorCodesTest {

    @Test
    public void sdkCodesMapToTheSharedCodes() {
        // Google Mobile Ads: 2 network error, 3 no fill
        assertEquals(1, StatusMapper.mapStatus(2));
        // mapStatus and mapResult read the same Google codes; the other codes checked here, 0 and
        // 1, both fall into 3.
        assertEquals(2, StatusMapper.mapStatus(3));
        assertEquals(3, StatusMapper.mapStatus(0));
        assertEquals(1, ResultMapper.mapResult(2));
        assertEquals(2, ResultMapper.mapResult(3));
        assertEquals(3, ResultMapper.mapResult(1));
        // Facebook Audience Network: 1000 network error, 1001 no fill
        assertEquals(1, AdErrorMapper.mapError(new AdError(1000, "Network Error")));
        assertEquals(2, AdErrorMapper.mapError(AdError.NO_FILL));
        // 2001 is a code other than the network and no fill ones, so it maps to 3.
        assertEquals(3, AdErrorMapper.mapError(new AdError(2001, "Internal Error")));
    }

    /**
     * The adapter's network never answers, so only the timer can end the first load, with code 3;
     * the second load succeeds before the timer fires, and the count must stay at 1.
     */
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
        adapter.setInternalInterstitialAdListener(failures(failures));

        adapter.loadAd(new AdNetworkConfig(), null);
        adapter.onTimerFired(); // what the 15 s timer runs
        assertEquals(1, failures.size());
        assertEquals(3, (int) failures.get(0));

        // The failure list is not cleared between the loads, so the later assertion compares
        // against the one failure already recorded.
        adapter.loadAd(new AdNetworkConfig(), null);
        adapter.notifyLoadSuccess();
        adapter.onTimerFired();
        assertEquals(1, failures.size());
    }

    /**
     * The Robolectric application, used by every test that builds an adapter.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Gson reads the single-quoted JSON the tests pass, such as {'nativeAd':'unit'}.
     */
    private static AdNetworkConfig config(String json) {
        return new Gson().fromJson(json, AdNetworkConfig.class);
    }

    /**
     * Collects only the codes of failed interstitial loads and ignores every other callback; one
     * list can serve several adapters, as in the house ads test.
     */
    private static PhaseListener failures(final List<Integer> codes) {
        return new PhaseListener() {
            public void onAdLoaded(InterstitialAdAdapter a) {
            }

            public void onAdFailedToLoad(InterstitialAdAdapter a, int code) {
                codes.add(code);
            }

            public void onAdClicked(InterstitialAdAdapter a) {
            }

            public void onAdClosed(InterstitialAdAdapter a) {
            }

            public void onAdShown(InterstitialAdAdapter a) {
            }
        };
    }

    /**
     * Records each rewarded callback as a word in arrival order, so a test can compare the whole
     * sequence in one assertion.
     */
    private static List<String> events(RewardedAdAdapter adapter) {
        final List<String> events = new ArrayList<>();
        adapter.setInternalRewardedAdListener(new TaskListener() {
            public void onAdClosed(RewardedAdAdapter a) {
                events.add("closed");
            }

            public void onAdFailedToLoad(RewardedAdAdapter a, int code) {
                events.add("failed");
            }

            public void onAdLoaded(RewardedAdAdapter a) {
                events.add("loaded");
            }

            public void onAdClicked(RewardedAdAdapter a) {
                events.add("clicked");
            }

            public void onAdShown(RewardedAdAdapter a) {
                events.add("shown");
            }

            public void onRewarded(RewardedAdAdapter a) {
                events.add("rewarded");
            }
        });
        return events;
    }

    /** The SDKs' events as the adapters (their own SDK listeners) receive them while a video plays. */
    @Test
    public void rewardedAdaptersReportEachEventAsItself() {
        // The Admob and Adx adapters are themselves the SDK's RewardedVideoAdListener, so calling
        // these methods plays the SDK's part.
        for (RewardedVideoAdListener sdk : new RewardedVideoAdListener[] {new AdmobRewardedAdapter(ctx), new AdxRewardedAdapter(ctx)}) {
            List<String> events = events((RewardedAdAdapter) sdk);
            sdk.onRewardedVideoAdOpened();
            sdk.onRewarded(null);
            sdk.onRewardedVideoAdClosed();
            sdk.onRewardedVideoAdLeftApplication();
            // Opened maps to shown and leaving the application to clicked, so the fourth SDK call
            // yields clicked.
            assertEquals(Arrays.asList("shown", "rewarded", "closed", "clicked"), events);
        }
        // The Facebook adapter has its own listener methods; a click, completion and close must
        // give clicked, rewarded and closed, with no shown event fired.
        FanRewardedAdapter fan = new FanRewardedAdapter(ctx);
        List<String> events = events(fan);
        fan.onAdClicked(null);
        fan.onRewardedVideoCompleted();
        fan.onRewardedVideoClosed();
        assertEquals(Arrays.asList("clicked", "rewarded", "closed"), events);
    }

    /** A native load that ended in no fill is tried again when asked again for the same unit. */
    @Test
    public void aNativeLoadWithTheSameUnitRequestsAgain() {
        // Both loads use the same unit and each must reach the listener with code 2; a list of one
        // code would mean the second load was skipped.
        for (NativeAdAdapter adapter : new NativeAdAdapter[] {
                new AdmobNativeAdAdapter(ctx), new AdxNativeAdAdapter(ctx)}) {
            final List<Integer> codes = new ArrayList<>();
            adapter.setInternalNativeAdListener(new StageListener() {
                public void onAdLoaded(NativeAdAdapter a) {
                }

                public void onAdFailedToLoad(NativeAdAdapter a, int code) {
                    codes.add(code);
                }

                public void onAdClicked(NativeAdAdapter a) {
                }
            });
            for (int i = 0; i < 2; i++) {
                adapter.loadAd(config("{'nativeAd':'unit'}"), null);
                // Runs the work the load posted to the main looper before the next load starts.
                ShadowLooper.idleMainLooper();
            }
            assertEquals(Arrays.asList(2, 2), codes);
        }
    }

    @Test
    public void aFanNativeAdIsNotLoadedOnceItsUnitChanges() {
        FanNativeAdAdapter fan = new FanNativeAdAdapter(ctx);
        fan.loadAd(config("{'nativeAd':'a'}"), null);
        ShadowLooper.idleMainLooper();
        fan.onAdLoaded(null); // the ad arrives
        // The looper is not idled after this load, so the loaded state must be dropped as soon as
        // the unit changes, not when an answer arrives.
        fan.loadAd(config("{'nativeAd':'b'}"), null);
        assertFalse(fan.isAdLoaded());
    }

    @Test
    public void anAdmobContentAdWithoutLogoRenders() throws Exception {
        AdmobNativeAdAdapter admob = new AdmobNativeAdAdapter(ctx);
        for (String name : new String[] {"adLoaded", "nativeContentAd"}) { // what onContentAdLoaded sets
            Field field = AdmobNativeAdAdapter.class.getDeclaredField(name);
            field.setAccessible(true);
            // adLoaded gets true and nativeContentAd a stub with headline, body and call to action
            // but null logo and images.
            field.set(admob, name.equals("adLoaded") ? (Object) true : new NativeContentAd() {
                public CharSequence getHeadline() {
                    return "Title";
                }

                public List<NativeAd.Image> getImages() {
                    return null;
                }

                public CharSequence getBody() {
                    return "Body";
                }

                public NativeAd.Image getLogo() {
                    return null; // no logo
                }

                public CharSequence getCallToAction() {
                    return "Open";
                }

                public void destroy() {
                }
            });
        }
        // Rendering must not fail on the missing logo, and the icon view named in Options stays
        // without a drawable.
        View view = admob.render(
                new Options.Builder(R.layout.layout_native_ads).setIconViewId(R.id.ads_icon).build());
        assertNull(((android.widget.ImageView) view.findViewById(R.id.ads_icon)).getDrawable());
    }

    @Test
    public void aFanBannerForAnotherPlacementIsANewView() {
        FanBannerAdapter fan = new FanBannerAdapter(ctx);
        // The banner for placement a comes first; the view returned for b is checked after the
        // looper ran what the loads posted.
        fan.loadBanner(config("{'banner':'a'}"), new HashMap<String, Object>());
        View view = fan.loadBanner(config("{'banner':'b'}"), new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        assertEquals("b", ((AdView) view).getPlacementId());
    }

    /** No server answers the ad list fetch: the house banner and interstitial report the failure. */
    @Test
    public void houseAdsReportAFailedAdListFetch() throws Exception {
        // The inventory fields are static, so both adapters are reset to no inventory and both
        // flags false, keeping a list loaded by another test from answering here.
        for (Class<?> house : new Class<?>[] {HouseBannerAdapter.class, HouseInterstitialAdapter.class}) {
            for (String name : new String[] {"inventoryReady", "loadingInventory", "inventory"}) {
                Field field = house.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("inventory") ? null : (Object) false);
            }
        }
        // Nothing is expected to listen on port 1 of the loopback address, so the ad list fetch
        // fails and each adapter must report it.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        final List<Integer> codes = new ArrayList<>();
        HouseBannerAdapter banner = new HouseBannerAdapter(ctx);
        banner.setInternalAdListener(new SessionListener() {
            public void onAdLoaded(BannerAdAdapter a) {
            }

            public void onAdFailedToLoad(BannerAdAdapter a, int code) {
                codes.add(code);
            }

            public void onAdClicked(BannerAdAdapter a) {
            }
        });
        new FrameLayout(ctx).addView(banner.loadBanner(new AdNetworkConfig(), null));
        HouseInterstitialAdapter interstitial = new HouseInterstitialAdapter(ctx);
        // The interstitial adds to the same code list as the banner, so the wait ends once two
        // failures are recorded, one expected from each.
        interstitial.setInternalInterstitialAdListener(failures(codes));
        interstitial.loadAd(new AdNetworkConfig(), null);
        try {
            LocalServer.await(() -> codes.size() == 2);
        } finally {
            // Cleared in finally so a failed wait does not leave the unreachable base URL set for
            // later tests; both adapters are destroyed there too.
            System.clearProperty("api.base.url");
            banner.destroy();
            interstitial.destroy();
        }
    }
}
