/*
 * Wraps a Google Mobile Ads AdView as a banner adapter. loadBanner builds a view for the
 * configured banner unit id, starts a load and returns the view at once. Load results reach the
 * inherited listener, and an opened ad counts as a click. The view is reused across calls while
 * the unit id stays the same, and internalDestroy releases it.
 */
package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.BannerAdAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.mapping.StatusMapper;

import java.util.Map;

public class AdmobBannerAdapter extends BannerAdAdapter {
	private AdView adView;

	public AdmobBannerAdapter(Context context) {
		super(context);
	}

	@Override
	public void internalDestroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	/**
	 * Empty or unknown names fall back to the standard banner: "RECTANGLE_250" gives
	 * MEDIUM_RECTANGLE, and "FOO" gives BANNER.
	 */
	private AdSize parseAdSize(String adSizeName) {
		if (TextUtils.isEmpty(adSizeName)) {
			return AdSize.BANNER;
		}

		switch (adSizeName) {
			case "BANNER":
				return AdSize.BANNER;
			case "RECTANGLE_250":
				return AdSize.MEDIUM_RECTANGLE;
			case "BANNER_90":
				return AdSize.LEADERBOARD;
			default:
				return AdSize.BANNER;
		}
	}

	@Override
	public View loadBanner(AdNetworkConfig network, Map<String, Object> status) {
		String adUnitId = network.getBanner();
		// A changed unit id destroys the old view so that a new one is built below.
		if (adView != null && !adView.getAdUnitId().equals(adUnitId)) {
			adView.destroy();
			adView = null;
		}

		// An existing view with the same id is returned as it is, with no new request; with an
		// empty id the result is null.
		if (adView == null && !TextUtils.isEmpty(adUnitId)) {
			String adSize = "BANNER";
			// The size name is read as a String from the status map's "adsize" entry; BANNER is
			// used when the entry is absent.
			if (status.containsKey("adsize")) {
				adSize = (String) status.get("adsize");
			}

			AdSize size = parseAdSize(adSize);

			adView = new AdView(getContext());
			adView.setAdSize(size);
			adView.setAdUnitId(adUnitId);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					if (listener != null) {
						// Network error codes are converted with StatusMapper before they reach
						// the listener.
						listener.onAdFailedToLoad(AdmobBannerAdapter.this, StatusMapper.mapStatus(i));
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					if (listener != null) {
						listener.onAdLoaded(AdmobBannerAdapter.this);
					}
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();

					// Opening the ad is reported as a click through the base class.
					notifyAdClicked();
				}
			});

			if (adView != null) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}

		return adView;
	}
}
