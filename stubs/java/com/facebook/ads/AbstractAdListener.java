// Stand-in for Facebook Audience Network's com.facebook.ads.AbstractAdListener: an AdListener
// whose methods do nothing.
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener {
	@Override
	public void onError(Ad ad, AdError adError) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
}
