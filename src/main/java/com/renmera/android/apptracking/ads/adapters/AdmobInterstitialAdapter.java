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

/**
 * Interstitial adapter for the Google Mobile Ads InterstitialAd. One instance is kept per ad unit
 * id.
 */
public class AdmobInterstitialAdapter extends InterstitialAdAdapter {

	private InterstitialAd interstitial;

	public AdmobInterstitialAdapter(Context context) {
		super(context);
	}

	@Override
	public boolean isLoaded() {
		return interstitial != null && interstitial.b();
	}

	@Override
	public void show() {
		// Assumes a prior load created the interstitial. If no load ran, the field is null and
		// this throws.
		if (interstitial.b()) {
			interstitial.c();
		}
	}

	@Override
	protected void internalDestroy() {

	}

	@Override
	public void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String adUnitId = network.getInterstitial();
		// A different ad unit id drops the old interstitial so a new one is made for the new id.
		if (interstitial != null && !interstitial.a().equals(adUnitId)) {
			interstitial = null;
		}

		if (interstitial == null && !TextUtils.isEmpty(adUnitId)) {
			interstitial = new InterstitialAd(getContext());
			interstitial.setAdUnitId(adUnitId);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					notifyLoadFailed(StatusMapper.mapStatus(i));
				}

				@Override
				public void b() {
					super.b();

					notifyLoadSuccess();
				}

				@Override
				public void c() {
					super.c();

					notifyAdShown();
				}

				@Override
				public void d() {
					super.d();

					notifyAdClosed();
				}

				@Override
				public void e() {
					super.e();
				}

				@Override
				public void a() {
					super.a();

					notifyAdClicked();
				}
			});
		}

		if (interstitial != null) {
			// An already loaded interstitial reports success again without a new request.
			if (!interstitial.b()) {
				AdRequest adRequest = new AdRequest.Builder().a();
				interstitial.loadAd(adRequest);
			} else {
				notifyLoadSuccess();
			}
		} else {
			// This is reached only when the ad unit id is empty and nothing could be created.
			// Failure code 3 is reported.
			notifyLoadFailed(3);
		}
	}
}
