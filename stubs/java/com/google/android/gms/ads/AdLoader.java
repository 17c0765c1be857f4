// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader: loadAd ends in the
// AdListener's onAdFailedToLoad(no fill).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
	private final AdListener adListener;

	private AdLoader(Builder builder) {
		this.adListener = builder.adListener;
	}

	public void loadAd(AdRequest request) {
		NoFill.post(adListener);
	}

	public static class Builder {
		private final Context context;
		private final String adUnitId;
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
			this.context = context;
			this.adUnitId = adUnitId;
		}

		/**
		 * The listener is dropped, so nothing ever reaches it; the SDK keeps it and calls it with
		 * each loaded ad.
		 */
		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			this.adListener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
