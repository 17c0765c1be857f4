/*
 * Loads a Google Mobile Ads native ad of either the app-install or the content kind and renders it
 * into a layout the caller supplies. internalLoadAd builds an AdLoader whose callbacks store the
 * ad, set adLoaded and notify success, and it posts the request to the main thread. render reads
 * the stored ad, fills the views named in Options and registers them with the matching native ad
 * view. The loader callbacks, internalDestroy and render all share adLoaded, adUnitId and the two
 * ad references, and a load with a new unit id first tears down the previous ad.
 */
package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.NativeAdAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import app.mapping.StatusMapper;

import app.options.Options;

import java.util.List;
import java.util.Map;

public class AdmobNativeAdAdapter extends NativeAdAdapter {

	/**
	 * Set by the content callback; render uses it only when no app-install ad is held.
	 */
	private NativeContentAd nativeContentAd;
	private NativeAppInstallAd nativeAppInstallAd;
	private String adUnitId;
	/**
	 * True once either callback has delivered an ad; only internalDestroy clears it.
	 */
	private boolean adLoaded;

	public AdmobNativeAdAdapter(Context context) {
		super(context);
	}

	@Override
	protected void internalDestroy() {
		// The ad fields are cleared inside the posted task, so they stay set until the main thread
		// runs it; the adapter reports no ad from now on, and a later load builds a new loader.
		adLoaded = false;
		adUnitId = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Each ad is destroyed and its reference dropped, so render no longer finds it.
				if (nativeContentAd != null) {
					nativeContentAd.destroy();
					nativeContentAd = null;
				}

				if (nativeAppInstallAd != null) {
					nativeAppInstallAd.destroy();
					nativeAppInstallAd = null;
				}
			}
		});
	}

	@Override
	protected void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String newUnitId = network.getNativeAd();
		// A changed id destroys the earlier ad and clears adUnitId so a new loader is built below.
		// If either id is empty, the current id is kept.
		if (!TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(newUnitId)) {
			if (!adUnitId.equals(newUnitId)) {
				internalDestroy();
			}
		}

		// A loaded ad is reported again; otherwise a new loader requests one.
		if (!adLoaded && !TextUtils.isEmpty(newUnitId)) {
			// Example: a first load with id "a" sets adUnitId to "a". A later call with "b"
			// destroys that ad, and because adLoaded is then false, a new loader for "b" is built
			// here.
			adUnitId = newUnitId;

			// One loader accepts both formats, and whichever callback fires stores the ad into its
			// own field.
			final AdLoader adLoader = new AdLoader.Builder(getContext(), adUnitId)
					.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
						@Override
						public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
							adLoaded = true;
							nativeAppInstallAd = appInstallAd;
							notifyLoadSuccess();
						}
					})
					.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
						@Override
						public void onContentAdLoaded(NativeContentAd contentAd) {
							adLoaded = true;
							nativeContentAd = contentAd;
							notifyLoadSuccess();
						}
					})
					.withAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int i) {
							super.onAdFailedToLoad(i);

							// Network error codes are converted with StatusMapper.
							notifyLoadFailed(StatusMapper.mapStatus(i));
						}
						@Override
						public void onAdOpened() {
							super.onAdOpened();

							// Opening the ad is reported as a click.
							notifyAdClicked();
						}
					})
					.withNativeAdOptions(new NativeAdOptions.Builder().build())
					.build();

			// The request runs on the main thread through a posted task, so this method returns
			// before loading starts, whatever thread calls it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					adLoader.loadAd(new AdRequest.Builder().build());
				}
			});
		} else if (adLoaded) {
			// Already loaded with the same id: success is reported again without a new request.
			notifyLoadSuccess();
		} else {
			// An empty new id with nothing loaded fails with the fixed code 3.
			notifyLoadFailed(3);
		}
	}

	@Override
	public boolean isAdLoaded() {
		return adLoaded;
	}

	@Override
	public View render(Options options) {
		// Stays null when nothing is loaded, so the caller gets null instead of an empty view.
		NativeAdView adLabel = null;

		if (isAdLoaded()) {
			// An app-install ad wins if both fields are set.
			if (nativeAppInstallAd != null) {
				NativeAppInstallAdView adView = new NativeAppInstallAdView(getContext());
				// The layout from Options is inflated without a parent and wrapped in the native
				// ad view. Each view id in Options is optional, and any view the layout lacks is
				// skipped.
				View adcontent = LayoutInflater.from(getContext()).inflate(options.layoutId, null);
				adView.addView(adcontent);

				TextView headlineView = (TextView) adcontent.findViewById(options.titleViewId);
				TextView bodyView = (TextView) adcontent.findViewById(options.bodyViewId);
				TextView callToAction = (TextView) adcontent.findViewById(options.callToActionViewId);
				ImageView iconView = (ImageView) adcontent.findViewById(options.iconViewId);
				ImageView imageView = (ImageView) adcontent.findViewById(options.coverViewId);

				if (headlineView != null) {
					headlineView.setText(nativeAppInstallAd.getHeadline());
					adView.setHeadlineView(headlineView);
				}

				if (bodyView != null) {
					bodyView.setText(nativeAppInstallAd.getBody());
					adView.setBodyView(bodyView);
				}

				if (callToAction != null) {
					callToAction.setText(nativeAppInstallAd.getCallToAction());
					adView.setCallToActionView(callToAction);
				}

				// The icon goes to the icon slot; the content branch below uses this same view id
				// as the logo slot.
				if (iconView != null) {
					iconView.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
					adView.setIconView(iconView);
				}

				if (imageView != null) {
					List<NativeAd.Image> images = nativeAppInstallAd.getImages();
					// Only the first image is shown. With no images the cover view stays empty but
					// is still registered.
					if (images != null && images.size() > 0) {
						imageView.setImageDrawable(images.get(0).getDrawable());
					}
					adView.setImageView(imageView);
				}

				// Called after all asset views are registered, so the ad is tied to the views set
				// above.
				adView.setNativeAd(nativeAppInstallAd);
				adLabel = adView;
			} else if (nativeContentAd != null) {
				NativeContentAdView adView = new NativeContentAdView(getContext());
				View adcontent = LayoutInflater.from(getContext()).inflate(options.layoutId, null);
				adView.addView(adcontent);

				TextView headlineView = (TextView) adcontent.findViewById(options.titleViewId);
				TextView bodyView = (TextView) adcontent.findViewById(options.bodyViewId);
				TextView callToAction = (TextView) adcontent.findViewById(options.callToActionViewId);
				ImageView iconView = (ImageView) adcontent.findViewById(options.iconViewId);
				ImageView imageView = (ImageView) adcontent.findViewById(options.coverViewId);

				if (headlineView != null) {
					headlineView.setText(nativeContentAd.getHeadline());
					adView.setHeadlineView(headlineView);
				}

				if (bodyView != null) {
					bodyView.setText(nativeContentAd.getBody());
					adView.setBodyView(bodyView);
				}

				if (callToAction != null) {
					callToAction.setText(nativeContentAd.getCallToAction());
					adView.setCallToActionView(callToAction);
				}

				if (iconView != null) {
					// A content ad may come without a logo; the view is then left empty.
					if (nativeContentAd.getLogo() != null) {
						iconView.setImageDrawable(nativeContentAd.getLogo().getDrawable());
					}
					// For content ads the view from iconViewId serves as the logo slot.
					adView.setLogoView(iconView);
				}

				if (imageView != null) {
					List<NativeAd.Image> images = nativeContentAd.getImages();
					if (images != null && images.size() > 0) {
						imageView.setImageDrawable(images.get(0).getDrawable());
					}
					adView.setImageView(imageView);
				}

				adView.setNativeAd(nativeContentAd);
				adLabel = adView;
			}
		}

		return adLabel;
	}
}
