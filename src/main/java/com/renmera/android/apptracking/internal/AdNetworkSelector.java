package com.renmera.android.apptracking.internal;

import android.text.TextUtils;

import com.renmera.android.apptracking.models.AdConfig;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks, in the config's priority order, the networks that serve a format. The lists are new
 * and mutable, so callers may add their fallback; a missing config gives an empty list.
 */
public class AdNetworkSelector {
	private static AdNetworkSelector instance;

	public static synchronized AdNetworkSelector getInstance() {
		if (instance == null) {
			instance = new AdNetworkSelector();
		}
		return instance;
	}

	/**
	 * Keeps networks with an interstitial adapter class name and skips those whose name is null or
	 * empty. The native and banner selections below follow the same rule.
	 */
	public List<AdNetworkConfig> selectInterstitialNetworks(AdConfig config) {
		List<AdNetworkConfig> result = new ArrayList<>();
		for (AdNetworkConfig network : networks(config)) {
			if (!TextUtils.isEmpty(network.getInterstitialClass())) {
				result.add(network);
			}
		}
		return result;
	}

	public List<AdNetworkConfig> selectNativeNetworks(AdConfig config) {
		List<AdNetworkConfig> result = new ArrayList<>();
		for (AdNetworkConfig network : networks(config)) {
			if (!TextUtils.isEmpty(network.getNativeClass())) {
				result.add(network);
			}
		}
		return result;
	}

	/**
	 * Networks with a banner unit id.
	 */
	public List<AdNetworkConfig> selectBannerNetworks(AdConfig config) {
		List<AdNetworkConfig> result = new ArrayList<>();
		for (AdNetworkConfig network : networks(config)) {
			if (!TextUtils.isEmpty(network.getBanner())) {
				result.add(network);
			}
		}
		return result;
	}

	/**
	 * Returns the config's own list, which the select methods only read. What callers receive are
	 * always fresh lists.
	 */
	private static List<AdNetworkConfig> networks(AdConfig config) {
		if (config == null || config.getNetworks() == null) {
			return new ArrayList<>();
		}
		return config.getNetworks();
	}
}
