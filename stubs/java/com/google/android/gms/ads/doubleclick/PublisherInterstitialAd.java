// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherInterstitialAd:
// loadAd ends in onAdFailedToLoad(no fill).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NoFill;

public class PublisherInterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public PublisherInterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// nothing is ever loaded, so there is nothing to show
	}

	public void loadAd(PublisherAdRequest request) {
		NoFill.post(adListener);
	}
}
