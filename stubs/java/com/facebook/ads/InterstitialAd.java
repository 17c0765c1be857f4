// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd: a(l) setAdListener,
// a() loadAd (ends in onError(no fill)), b() destroy, c() getPlacementId, d() isAdLoaded, e() show.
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

	public void a(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void a() {
		NoFill.post(this, adListener);
	}

	public void b() {
		adListener = null;
	}

	public String c() {
		return placementId;
	}

	public boolean d() {
		return false;
	}

	public boolean e() {
		// nothing is ever loaded, so there is nothing to show
		return false;
	}
}
