/*
 * Loads and shows a PublisherInterstitialAd for the configured unit id and turns its callbacks
 * into the inherited notify methods for load success, failure, shown, closed and clicked. The ad
 * object is kept across loads while the unit id is unchanged, so a repeat load on a loaded ad
 * reports success without a new request. A missing id fails at once.
 */
package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.InterstitialAdAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdListener;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import app.mapping.ResultMapper;

import java.util.Map;

/**
 * Interstitial adapter built on PublisherInterstitialAd. It mirrors the AdMob interstitial, but errors go through
 * ResultMapper.
 */
public class AdxInterstitialAdapter extends InterstitialAdAdapter {

	/**
	 * Null until the first load with a non-empty id, and null again after an id change.
	 */
	private PublisherInterstitialAd interstitial;

	public AdxInterstitialAdapter(Context context) {
		super(context);
	}

	@Override
	public boolean isLoaded() {
		return interstitial != null && interstitial.isLoaded();
	}

	@Override
	public void show() {
		// Does nothing while no ad is loaded.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	protected void internalDestroy() {

	}

	@Override
	protected void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String adUnitId = network.getInterstitial();
		// A changed id drops the old ad object; if the new id is empty it stays null, and the load
		// fails below.
		if (interstitial != null && !interstitial.getAdUnitId().equals(adUnitId)) {
			interstitial = null;
		}

		if (interstitial == null && !TextUtils.isEmpty(adUnitId)) {
			interstitial = new PublisherInterstitialAd(getContext());
			interstitial.setAdUnitId(adUnitId);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					notifyLoadFailed(ResultMapper.mapResult(i));
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					notifyLoadSuccess();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();

					notifyAdShown();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();

					notifyAdClosed();
				}

				@Override
				public void onAdLeftApplication() {
					// Leaving the app is not reported; clicks arrive through onAdClicked.
					super.onAdLeftApplication();
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();

					notifyAdClicked();
				}
			});
		}

		if (interstitial != null) {
			// An ad that has already loaded is reported again instead of being requested anew.
			if (!interstitial.isLoaded()) {
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			} else {
				notifyLoadSuccess();
			}
		} else {
			// With no unit id set, the load fails with the fixed code 3, which does not go through
			// ResultMapper.
			notifyLoadFailed(3);
		}
	}
}
