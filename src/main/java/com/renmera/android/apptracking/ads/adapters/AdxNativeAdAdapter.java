package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.NativeAdAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import app.mapping.ResultMapper;

import app.options.Options;

import java.util.Map;

/**
 * Native adapter that serves a PublisherAdView banner view of fixed size AdSize.FLUID in place of a native
 * layout.
 */
public class AdxNativeAdAdapter extends NativeAdAdapter {

	private PublisherAdView bannerView;
	private String adUnitId;
	private boolean adLoaded;

	public AdxNativeAdAdapter(Context context) {
		super(context);
	}

	/**
	 * The view is released on the main thread. The fields are cleared at once, so render hands out
	 * nothing and a later load builds a new view.
	 */
	@Override
	protected void internalDestroy() {
		final PublisherAdView oldView = bannerView;
		bannerView = null;
		adUnitId = null;
		adLoaded = false;
		if (oldView != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					oldView.destroy();
				}
			});
		}
	}

	@Override
	protected void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String newUnitId = network.getNativeAd();
		// A changed id releases the earlier view so a new view is built. If either id is empty,
		// the current id is kept.
		if (!TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(newUnitId)) {
			if (!adUnitId.equals(newUnitId)) {
				internalDestroy();
			}
		}

		// A load runs when no ad is held: a view that failed or is still loading is released and
		// a new one is built. A repeat call while an ad is held reports it again.
		if (!adLoaded && !TextUtils.isEmpty(newUnitId)) {
			internalDestroy();
			adUnitId = newUnitId;

			bannerView = new PublisherAdView(getContext());
			bannerView.setAdSizes(AdSize.FLUID);
			bannerView.setAdUnitId(adUnitId);
			bannerView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					notifyLoadFailed(ResultMapper.mapResult(i));
				}
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					adLoaded = true;
					notifyLoadSuccess();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();

					notifyAdClicked();
				}
			});

			// The request is posted to the main thread so this can be called from any thread.
			final PublisherAdView view = bannerView;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					view.loadAd(new PublisherAdRequest.Builder().build());
				}
			});
		} else if (adLoaded) {
			notifyLoadSuccess();
		} else {
			notifyLoadFailed(3);
		}
	}

	@Override
	protected void notifyLoadSuccess() {
		super.notifyLoadSuccess();
	}

	@Override
	public boolean isAdLoaded() {
		return adLoaded;
	}

	@Override
	public View render(Options options) {
		PublisherAdView adLabel = null;

		// Options are ignored. The same view instance is returned on every call.
		if (adLoaded) {
			// The same view is handed out again, so detach it from its previous parent first
			ViewParent parent = bannerView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) parent;
				vg.removeView(bannerView);
			}
			adLabel = bannerView;
		}

		return adLabel;
	}
}
