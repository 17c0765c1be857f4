// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView: an empty view whose
// loadAd ends in onAdFailedToLoad(no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Can be set repeatedly here; the SDK throws IllegalStateException when the size is set twice.
	 */
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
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

	public void destroy() {
		adListener = null;
		removeAllViews();
	}
}
