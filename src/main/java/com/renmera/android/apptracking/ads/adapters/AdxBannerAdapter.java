/*
 * Builds, loads and returns a PublisherAdView banner for the configured unit id in one call. Load
 * results go to the inherited listener, and an opened ad counts as a click. The view is kept and
 * returned unchanged while the unit id stays the same; a new id or internalDestroy releases it.
 */
package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.BannerAdAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import app.mapping.ResultMapper;

import java.util.Map;

/**
 * Banner adapter built on PublisherAdView views. Its structure matches the AdMob banner, but errors go through
 * ResultMapper.
 */
public class AdxBannerAdapter extends BannerAdAdapter {
	private PublisherAdView adView;

	public AdxBannerAdapter(Context context) {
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
	 * Empty or unrecognized size names give BANNER; "BANNER_90" gives LEADERBOARD.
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
		// A view for another id is destroyed so that a fresh one is built.
		if (adView != null && !adView.getAdUnitId().equals(adUnitId)) {
			adView.destroy();
			adView = null;
		}

		// An existing view with the same id is returned without a new request, and an empty id
		// yields null.
		if (adView == null && !TextUtils.isEmpty(adUnitId)) {
			String adSize = "BANNER";
			if (status.containsKey("adsize")) {
				// The size name is read as a String from the "adsize" status entry; BANNER is used
				// when the entry is absent.
				adSize = (String) status.get("adsize");
			}

			AdSize size = parseAdSize(adSize);

			adView = new PublisherAdView(getContext());
			// The view is offered this one size only.
			adView.setAdSizes(size);
			adView.setAdUnitId(adUnitId);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					if (listener != null) {
						listener.onAdFailedToLoad(AdxBannerAdapter.this, ResultMapper.mapResult(i));
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					if (listener != null) {
						listener.onAdLoaded(AdxBannerAdapter.this);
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
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}

		return adView;
	}
}
