// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd: loadAd() ends in
// onError(no fill).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		NoFill.post(this, adListener);
	}

	public void destroy() {
		adListener = null;
	}

	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		// nothing is ever loaded, so there is nothing to show
		return false;
	}
}
