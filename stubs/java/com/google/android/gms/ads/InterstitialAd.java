// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd: isLoaded() is
// never true (loads end in no fill).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		NoFill.post(adListener);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// nothing is ever loaded, so there is nothing to show
	}
}
