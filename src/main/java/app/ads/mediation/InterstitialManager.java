/*
 * Mediates interstitial ads across ad networks, keeping one adapter per network id and
 * sparse-array maps of per-network state and failure counts. loadAds runs only when no network is
 * queued: it rebuilds the ordered config list, appending a house config if absent, creates missing
 * adapters by reflection and queues at most two networks, counting ones already loaded. It then
 * starts them on the main thread. Adapter callbacks move each network to loaded (3), failed (2) or
 * back to untried (-1); once none is queued, the failure path reloads at once or after a delay.
 * tryShowAd shows the first ready network once the configured interval has passed.
 */
package app.ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.ads.adapters.InterstitialAdAdapter;
import network.AdNetworkManager;
import network.AdNetworkManager.ConfigListener;
import app.listeners.PhaseListener;
import app.util.AdUtils;
import app.util.AdapterNameFormatter;
import app.util.Logger;
import app.util.PrefsStore;

import com.renmera.android.apptracking.ads.adapters.HouseInterstitialAdapter;
import com.renmera.android.apptracking.internal.AdNetworkSelector;
import com.renmera.android.apptracking.models.AdConfig;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import java.util.ArrayList;
import java.util.List;

public class InterstitialManager implements ConfigListener, PhaseListener {

    private InterstitialCallback listener;
    private Context context;
    /**
     * No shown code changes it, so every close starts a new loadAds round.
     */
    private boolean reloadAfterClose = true;
    /**
     * Adapters keyed by network id and kept across rounds, so a network keeps one adapter, and
     * that adapter's listener, for the manager's lifetime.
     */
    private SparseArray<InterstitialAdAdapter> adapters;
    /**
     * Per-network state keyed by network id: -1 (the default for absent keys) untried, 0 queued
     * for loading, 2 failed, 3 loaded; 0 and 1 both count as in progress in allAdsSettled.
     */
    private SparseIntArray adStates;
    /**
     * Networks of the current round in priority order; cleared and refilled by each loadAds, and
     * every scan in this class walks it in this order.
     */
    private List<AdNetworkConfig> adConfigs;
    /**
     * Consecutive failures per network, reset to 0 on a successful load and kept across rounds.
     */
    private SparseIntArray failCounts;

    public InterstitialManager(Context context) {
        this.context = context;
        this.adapters = new SparseArray<InterstitialAdAdapter>();
        this.adStates = new SparseIntArray();
        this.adConfigs = new ArrayList<AdNetworkConfig>();
        this.failCounts = new SparseIntArray();
    }

    /**
     * Starts every adapter in state 0 with null params. Its state stays 0 until the adapter
     * reports back, so allAdsSettled keeps later loadAds calls from starting another round
     * meanwhile.
     */
    private void loadReadyAds() {
        for (int i = 0; i < adConfigs.size(); i++) {
            AdNetworkConfig adNetworkConfig = adConfigs.get(i);
            InterstitialAdAdapter adAdapter = adapters.get(adNetworkConfig.getAdNetworkId());
            if (adAdapter != null
                    && adStates.get(adNetworkConfig.getAdNetworkId(), -1) == 0) {
                Logger.debug("Start loading: " + adAdapter.getClass().getSimpleName());

                adAdapter.loadAd(adNetworkConfig, null);
            }
        }
    }

    /**
     * Readiness comes from each adapter's isLoaded rather than the state map, so the first ready
     * network in priority order is shown and the loop stops there.
     */
    private void showFirstLoadedAd() {
        for (int i = 0; i < adConfigs.size(); i++) {
            int adNetworkId = adConfigs.get(i).getAdNetworkId();
            InterstitialAdAdapter adAdapter = adapters.get(adNetworkId);
            if (adAdapter != null
                    && adAdapter.isLoaded()) {

                // Resetting to -1 frees the network's slot and lets the next round queue it again;
                // left at 3 it would keep counting toward the two-network limit.
                adStates.put(adNetworkId, -1);

                PrefsStore sp = PrefsStore.getInstance(context);
                // Read back by tryShowAd to space out shows.
                sp.putLong("last_interstitial_shown", System.currentTimeMillis());

                adAdapter.show();

                break;
            }
        }
    }

    /**
     * Only networks in the current round count; a loaded adapter whose id left the selection is
     * ignored.
     */
    private int countLoadedAds() {
        int result = 0;
        for (int i = 0; i < adConfigs.size(); i++) {
            int adNetworkId = adConfigs.get(i).getAdNetworkId();
            int adState = adStates.get(adNetworkId, -1);
            if (adState == 3) {
                result++;
            }
        }
        return result;
    }

    /**
     * True when no current network is in state 0 or 1; an empty list counts as settled.
     */
    private boolean allAdsSettled() {
        boolean settled = true;
        for (int i = 0; i < adConfigs.size(); i++) {
            int adNetworkId = adConfigs.get(i).getAdNetworkId();
            int adStatus = adStates.get(adNetworkId, -1);

            if (adStatus == 0 || adStatus == 1) {
                settled = false;
                break;
            }
        }

        return settled;
    }

    /**
     * Smallest failure count among networks in state 2 or -1; loaded and in-progress ones are
     * ignored. It starts at 100, so with no such network the result is 100 and the failure path
     * takes the delayed branch.
     */
    private int minimumFailCount() {
        int minFails = 100;

        for (int i = 0; i < adConfigs.size(); i++) {
            int adNetworkId = adConfigs.get(i).getAdNetworkId();
            int adStatus = adStates.get(adNetworkId, -1);

            if(adStatus == 2 || adStatus== -1)
                minFails = Math.min(minFails,failCounts.get(adNetworkId, 0));
        }

        Logger.debug("Minimum fails = " + minFails);

        return minFails;
    }

    /**
     * Registered inside loadAds; a config change starts a round, which still does nothing while a
     * network is queued.
     */
    @Override
    public void onConfigChanged() {
        loadAds();
    }

    public void setListener(InterstitialCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(final InterstitialAdAdapter adapter) {

        Logger.debug("Load success: " + adapter.getClass().getSimpleName());

        int adNetworkId = adapter.getAdNetworkId();
        // State 3 occupies one of the two load slots until the ad is shown.
        adStates.put(adNetworkId, 3); // loaded successfully
        // A recovered network starts counting failures from zero again.
        failCounts.put(adNetworkId, 0);

        if (listener != null) {
            listener.onAdLoaded();
        }

    }

    @Override
    public void onAdFailedToLoad(final InterstitialAdAdapter adapter, int errorCode) {

        Logger.debug("Load failed: " + adapter.getClass().getSimpleName()+"error Code:"+errorCode);

        int adNetworkId = adapter.getAdNetworkId();
        int failCount = failCounts.get(adNetworkId, 0);
        failCount++;

        failCounts.put(adNetworkId, failCount);

        // Error code 3, the adapters' timeout, or a fifth consecutive failure marks the network
        // failed (2); any other failure returns it to -1 so the next round queues it at once.
        // Example: a fourth failure with another code gives count 4 and state -1; the fifth gives
        // state 2.
        if (errorCode == 3 || failCount >= 5) { // ad doesn't load after n
            // attempts
            adStates.put(adNetworkId, 2);
        } else {
            adStates.put(adNetworkId, -1);
        }

        // Loaded networks count as settled, so this can fire while another network still holds a
        // ready ad.
        if(listener != null && allAdsSettled()) {
            listener.onAdUnavailable();
        }

        // Online, the reload happens at once when some failed or untried network has at most 2
        // failures, and otherwise after 15 s; offline it waits 30 s. Example: failed networks with
        // counts 3 and 4 give a minimum of 3, so the reload is delayed.
        if (allAdsSettled()) { // all ads have been settled

            if (AdUtils.isOnline(context)) {
                int minFails = minimumFailCount();
                if (minFails <= 2) { // reload the ads, only if there minimum fails are less than
                                     // 3
                    loadAds();
                } else {

                    Logger.info("Schedule to reload 15 seconds from now");

                    // The delayed reload runs on the main thread, like the adapters' callbacks.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAds();
                        }
                    }, 15000);
                }
            } else {

                Logger.info("Schedule to re-load 30 seconds from now");

                // no internet, schedule a connection level loop
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAds();
                    }
                }, 30000);
            }
        }
    }

    @Override
    public void onAdClicked(InterstitialAdAdapter adapter) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * False while any network is still queued, even if another already holds a ready ad.
     */
    public boolean hasLoadedAd() {
        return allAdsSettled() && countLoadedAds() > 0;
    }

    /**
     * Does nothing while any network is queued or loading; callers retry from the failure path or
     * the delayed reloads.
     */
    public synchronized void loadAds() {

        if (allAdsSettled()) { // load ads only when all ads are settled

            // register to configuration changes
            AdNetworkManager.registerListener(this);

            AdConfig adConfig = AdNetworkManager.getConfig();

            // The list is rebuilt from the selector each round, while states and failure counts
            // persist in the id-keyed maps, so a network keeps its history across rounds.
            adConfigs.clear();

            List<AdNetworkConfig> configs = AdNetworkSelector.getInstance()
                    .selectInterstitialNetworks(adConfig);

            // A house config is appended when the selection has none, so the round always lists a
            // house network last in that case.
            boolean flag = false;
            for (AdNetworkConfig config : configs) {
                if (HouseInterstitialAdapter.class.getSimpleName().equals(
                        config.getInterstitialClass())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                AdNetworkConfig houseConfig = new AdNetworkConfig();
                houseConfig.setInterstitialClass(HouseInterstitialAdapter.class.getSimpleName());
                configs.add(houseConfig);
            }

            // construct adapters for all ad configs
            for (int i = 0; i < configs.size(); i++) {
                try {
                    AdNetworkConfig config = configs.get(i);
                    int adNetworkId = config.getAdNetworkId();

                    // An existing adapter for the id is reused; otherwise one is built by
                    // reflection through a (Context) constructor and registered with this manager
                    // as listener. Any exception, including a failed cast, skips the config for
                    // this round.
                    InterstitialAdAdapter adAdapter = adapters.get(adNetworkId);
                    if (adAdapter == null) {
                        String className = AdUtils.resolveClassName(config
                                .getInterstitialClass());
                        Class<?> adapterClass = Class.forName(className);
                        adAdapter = (InterstitialAdAdapter) adapterClass.getConstructor(
                                Context.class).newInstance(context);
                        adAdapter.setInternalInterstitialAdListener(this);
                        adapters.put(config.getAdNetworkId(), adAdapter);
                    }
                    // Added only once an adapter for its id exists, so the scans below find one
                    // for each listed config.
                    adConfigs.add(config);
                } catch (Exception e) {
                    // configs whose adapter cannot be created are skipped
                }
            }

            // load ad configs in a smart way, at most 2 ads loaded or
            // loading at once
            int loadedAdCount = countLoadedAds();
            // At most two networks may be loaded or queued at once, and loaded ones use up slots.
            // Example: with one ad already loaded, only one more network is queued this round.
            int loadingAdCount = 0;

            for (int i = 0; i < adConfigs.size()
                    && (loadedAdCount + loadingAdCount) < 2; i++) {

                AdNetworkConfig config = adConfigs.get(i);

                Logger.debug(config.getInterstitialClass()
                        + ": loading interstital ad status = "
                        + adStates.get(config.getAdNetworkId(), -1));

                int adNetworkId = config.getAdNetworkId();
                int adStatus = adStates.get(adNetworkId, -1);

                // Networks in state 0 or 3 are passed over; only untried and failed ones can be
                // queued.
                if (adStatus == -1) { // unknown, start loading now...
                    loadingAdCount++;
                    adStates.put(adNetworkId, 0);
                } else if (adStatus == 2) { // failed before, only load if no
                                            // later peer is still untried and
                                            // none of them has a lower fail count

                    // find out if there are peers still waiting to load
                    boolean anyLoadingPeers = false;
                    boolean noFailingPeers = true;
                    int failCount = failCounts.get(adNetworkId, 0);
                    // Only later peers are examined. An untried later peer postpones this retry,
                    // and any later peer that is not loaded, untried ones included, blocks it if
                    // its failure count is lower. Example: A(failed, 5), B(untried), C(failed, 3):
                    // A waits, B is queued, C has no later peer and takes the second slot.
                    for (int j = i + 1; j < adConfigs.size(); j++) {
                        int peerAdNetworkId = adConfigs.get(j).getAdNetworkId();
                        int peerAdStatus = adStates.get(peerAdNetworkId, -1);

                        if (!anyLoadingPeers && peerAdStatus == -1) {
                            anyLoadingPeers = true;
                        }

                        if (noFailingPeers && peerAdStatus != 3) { // loaded peers are not compared
                            noFailingPeers = (failCount <= failCounts.get(
                                    peerAdNetworkId, 0));
                        }
                    }

                    if (!anyLoadingPeers && noFailingPeers) { // retry loading
                                                              // this ad
                        loadingAdCount++;
                        adStates.put(adNetworkId, 0);
                    }
                }
            }

            // Adapters are loaded on the main thread; from another thread the work is posted to
            // it.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                loadReadyAds();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadReadyAds();
                    }
                });
            }
        }

    }

    /**
     * showFirstLoadedAd set the shown network back to -1, so this round can queue it again.
     */
    @Override
    public void onAdClosed(InterstitialAdAdapter adapter) {
        if (listener != null) {
            listener.onAdClosed();
        }

        if (reloadAfterClose) {
            loadAds();
        }
    }

    /**
     * The interval comes from the config in seconds and becomes milliseconds; without a config it
     * is 30 s. Example: interval 45 means a show at time t blocks further shows until t plus 45000
     * ms. With no stored timestamp the default 0 lets the first call through; nothing is shown if
     * no adapter reports loaded.
     */
    public void tryShowAd() {

        long lastShown = PrefsStore.getInstance(context).getLong(
                "last_interstitial_shown", 0);

        AdConfig config = AdNetworkManager.getConfig();
        int interval = 30000;
        if (config != null) {
            interval = config.getInterstitialInterval() * 1000;
        }

        if (System.currentTimeMillis() - lastShown >= interval) { // its
                                                                  // time
                                                                  // to
                                                                  // show
                                                                  // another
                                                                  // ad
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                showFirstLoadedAd();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showFirstLoadedAd();
                    }
                });
            }
        }
    }

    /**
     * Each show is reported as an interstitial event with the formatted adapter class name.
     */
    @Override
    public void onAdShown(InterstitialAdAdapter adapter) {
        AdNetworkManager.reportEvent(context, "interstitial",
                AdapterNameFormatter.format(adapter.getClass().getSimpleName()));
    }
}
