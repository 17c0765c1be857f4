// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (no such jar here).
// a() onAdClicked, b() onAdLoaded, c() onAdOpened, d() onAdClosed, e() onAdLeftApplication.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void e() {
	}
}
