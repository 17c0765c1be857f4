/*
 * Callbacks InterstitialManager raises to the app on load, unavailability, close and click.
 */
package app.ads.mediation;

public interface InterstitialCallback {
	void onAdLoaded();

	void onAdUnavailable();

	void onAdClosed();

	void onAdClicked();
}
