// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherAdView:
// loadAd ends in onAdFailedToLoad(no fill).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NoFill;

public class PublisherAdView extends FrameLayout {
	private AdSize[] adSizes;
	private String adUnitId;
	private AdListener adListener;

	public PublisherAdView(Context context) {
		super(context);
	}

	/**
	 * Any array is kept as given, empty or not, without the SDK's size checks.
	 */
	public void setAdSizes(AdSize... adSizes) {
		this.adSizes = adSizes;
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

	public void loadAd(PublisherAdRequest request) {
		NoFill.post(adListener);
	}

	public void destroy() {
		adListener = null;
		removeAllViews();
	}
}
