package com.renmera.android.apptracking.models;

import java.util.List;

/**
 * The ad configuration from the ad server's /configs: the seconds between two interstitials and the
 * ad networks to mediate, in priority order.
 */
public class AdConfig {
    /**
     * Seconds between two interstitials. It is 0 when never set, just as networks is then null.
     */
    private int interstitialInterval;
    private List<AdNetworkConfig> networks;

    public int getInterstitialInterval() {
        return interstitialInterval;
    }

    public List<AdNetworkConfig> getNetworks() {
        return networks;
    }
}
