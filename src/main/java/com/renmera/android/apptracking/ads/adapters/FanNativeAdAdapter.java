/*
 * Wraps a com.facebook.ads NativeAd as the native adapter and acts as its own SDK listener.
 * internalLoadAd drops the held ad when the unit id changes. Then, on the main thread, it creates
 * the ad if needed and either reports success at once for an ad already loaded or starts a load
 * whose outcome comes back through onAdLoaded or onError. render inflates the caller's layout and
 * fills whichever title, body, call-to-action and image views the Options ids resolve to. It then
 * registers the view for interaction; the adLoaded flag decides whether render does anything.
 */
package com.renmera.android.apptracking.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import app.ads.adapters.NativeAdAdapter;
import app.mapping.AdErrorMapper;
import app.options.Options;

import java.util.Map;

public class FanNativeAdAdapter extends NativeAdAdapter implements AdListener {
    private NativeAd nativeAd;
    /**
     * Set in onAdLoaded; cleared when a unit change drops the ad.
     */
    private boolean adLoaded;

    public FanNativeAdAdapter(Context context) {
        super(context);
    }

    @Override
    protected void internalDestroy() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
        });
    }

    @Override
    protected void internalLoadAd(AdNetworkConfig configs, Map<String, Object> runtimeConfigs) {
        // Final so the posted task can read it.
        final String adId = configs.getNativeAd();

        // The dropped ad is not destroyed here; only the field and flag are cleared, so the posted
        // task below builds a fresh ad.
        if (nativeAd != null && !nativeAd.getPlacementId().equals(adId)) {
            nativeAd = null;
            adLoaded = false;
        }

        // Creation and loading all happen in this main-thread task, so nativeAd may still be null
        // right after internalLoadAd returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeAd == null && !TextUtils.isEmpty(adId)) {
                    nativeAd = new NativeAd(getContext(), adId);
                    nativeAd.setAdListener(FanNativeAdAdapter.this);
                }

                if (nativeAd != null) {
                    if (nativeAd.isAdLoaded()) {
                        notifyLoadSuccess();
                    } else {
                        nativeAd.loadAd();
                    }
                } else {
                    // Reached when the unit id is null or empty.
                    notifyLoadFailed(3);
                }
            }
        });
    }

    /**
     * Reads the flag set by onAdLoaded rather than asking the SDK.
     */
    @Override
    public boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        notifyLoadFailed(AdErrorMapper.mapError(adError));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adLoaded = true;
        notifyLoadSuccess();
    }

    @Override
    public void onAdClicked(Ad ad) {
        notifyAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public View render(Options options) {
        // Stays null, and is returned as null, when no ad has loaded.
        View adView = null;
        if (isAdLoaded()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with no parent, so the caller attaches the returned view itself.
            adView = inflater.inflate(options.layoutId, null);

            // An id that does not resolve in the layout gives null, and that view is skipped
            // below.
            TextView titleView = (TextView) adView.findViewById(options.titleViewId);
            TextView bodyView = (TextView) adView.findViewById(options.bodyViewId);
            TextView callActionView = (TextView) adView.findViewById(options.callToActionViewId);
            ImageView iconView = (ImageView) adView.findViewById(options.iconViewId);
            ImageView coverView = (ImageView) adView.findViewById(options.coverViewId);
            ImageView adChoicesView = (ImageView) adView.findViewById(options.adChoicesViewId);

            // Detaches any view an earlier render tied to this ad before the new one is
            // registered.
            nativeAd.unregisterView();

            if (titleView != null) {
                titleView.setText(nativeAd.getAdTitle());
            }

            if (bodyView != null) {
                bodyView.setText(nativeAd.getAdBody());
            }

            if (callActionView != null) {
                callActionView.setText(nativeAd.getAdCallToAction());
            }

            // Icon and cover are fetched by the SDK helper straight into their ImageViews, only
            // when both the view and the image exist.
            if (iconView != null && nativeAd.getAdIcon() != null) {
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
            }

            if (coverView != null && nativeAd.getAdCoverImage() != null) {
                NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), coverView);
            }

            // Registers the whole inflated view with the SDK for interaction; clicks come back
            // through onAdClicked.
            nativeAd.registerViewForInteraction(adView);

            if (adChoicesView != null && nativeAd.getAdChoicesIcon() != null) {
                NativeAd.downloadAndDisplayImage(nativeAd.getAdChoicesIcon(), adChoicesView);
            }
        }

        return adView;
    }
}
