// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedVideoAd: a(l) setAdListener,
// a() loadAd (ends in onError(no fill)), b() show, c() destroy, d() isAdLoaded, e() getPlacementId.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
	private final Context context;
	private final String placementId;
	private RewardedVideoAdListener adListener;

	public RewardedVideoAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void a(RewardedVideoAdListener adListener) {
		this.adListener = adListener;
	}

	public void a() {
		NoFill.post(this, adListener);
	}

	public boolean b() {
		// nothing is ever loaded, so there is nothing to show
		return false;
	}

	public void c() {
		adListener = null;
	}

	public boolean d() {
		return false;
	}

	public String e() {
		return placementId;
	}
}
