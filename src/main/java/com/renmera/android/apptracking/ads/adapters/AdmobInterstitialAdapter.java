/*
 * Loads and shows a Google Mobile Ads interstitial for the configured unit id and turns its
 * listener callbacks into the inherited notify methods for load success, failure, shown, closed
 * and clicked. The interstitial object is kept between loads while the unit id stays the same. A
 * second load on an ad that is already loaded therefore reports success at once, without a new
 * request.
 */
package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.InterstitialAdAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.mapping.StatusMapper;

import java.util.Map;

public class AdmobInterstitialAdapter extends InterstitialAdAdapter {

	private InterstitialAd interstitial;

	public AdmobInterstitialAdapter(Context context) {
		super(context);
	}

	@Override
	public boolean isLoaded() {
		return interstitial != null && interstitial.isLoaded();
	}

	@Override
	public void show() {
		// Does nothing while no ad has loaded.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	protected void internalDestroy() {

	}

	@Override
	public void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String adUnitId = network.getInterstitial();
		// A changed id drops the old object; it is replaced below if the new id is not empty.
		if (interstitial != null && !interstitial.getAdUnitId().equals(adUnitId)) {
			interstitial = null;
		}

		if (interstitial == null && !TextUtils.isEmpty(adUnitId)) {
			interstitial = new InterstitialAd(getContext());
			interstitial.setAdUnitId(adUnitId);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					// Network error codes are converted with StatusMapper.
					notifyLoadFailed(StatusMapper.mapStatus(i));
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
			if (!interstitial.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			} else {
				notifyLoadSuccess();
			}
		} else {
			// With no unit id configured, the load fails at once with the fixed code 3 instead of
			// a mapped network code.
			notifyLoadFailed(3);
		}
	}
}
