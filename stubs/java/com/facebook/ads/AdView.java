// Stand-in for Facebook Audience Network's com.facebook.ads.AdView: an empty banner view;
// loadAd() ends in onError(no fill).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
	private final String placementId;
	private final AdSize adSize;
	private AdListener adListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		NoFill.post(this, adListener);
	}

	public void destroy() {
		adListener = null;
		removeAllViews();
	}
}
