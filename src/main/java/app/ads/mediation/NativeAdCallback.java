/*
 * Callbacks NativeAdManager raises to the app when no native ad is available or one has loaded.
 */
package app.ads.mediation;

public interface NativeAdCallback {
	void onNoAdAvailable();

	void onAdLoaded(NativeAdManager manager);
}
