package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.InterstitialAdAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdListener;

import et.d_2;
import et.f_2;

import app.mapping.ResultMapper;

import java.util.Map;

/**
 * Interstitial adapter built on f_2. It mirrors the AdMob interstitial, but errors go through
 * ResultMapper.
 */
public class AdxInterstitialAdapter extends InterstitialAdAdapter {

	private f_2 interstitial;

	public AdxInterstitialAdapter(Context context) {
		super(context);
	}

	@Override
	public boolean isLoaded() {
		return interstitial != null && interstitial.b();
	}

	@Override
	public void show() {
		// Assumes a prior load created the interstitial. If no load ran, this throws.
		if (interstitial.b()) {
			interstitial.c();
		}
	}

	@Override
	protected void internalDestroy() {

	}

	@Override
	protected void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String adUnitId = network.getInterstitial();
		// A different unit id drops the old interstitial.
		if (interstitial != null && !interstitial.a().equals(adUnitId)) {
			interstitial = null;
		}

		if (interstitial == null && !TextUtils.isEmpty(adUnitId)) {
			interstitial = new f_2(getContext());
			interstitial.a(adUnitId);
			interstitial.a(new AdListener() {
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
			// An already loaded interstitial reports success without a new request.
			if (!interstitial.b()) {
				d_2 adRequest = new d_2.a_2().a();
				interstitial.a(adRequest);
			} else {
				notifyLoadSuccess();
			}
		} else {
			// Reached only when the unit id is empty. Failure code 3 is reported.
			notifyLoadFailed(3);
		}
	}
}
