// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd: a() getAdUnitId,
// b() isLoaded (never: loads end in no fill), c() show.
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

	public String a() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		NoFill.post(adListener);
	}

	public boolean b() {
		return false;
	}

	public void c() {
		// nothing is ever loaded, so there is nothing to show
	}
}
