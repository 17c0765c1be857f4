/*
 * Wraps a com.facebook.ads AdView as a banner adapter. loadBanner reuses the held view while the
 * configured banner unit id stays the same and replaces it when the id changes. On every call it
 * posts loadAd to the main looper and returns the view. SDK callbacks reach the base listener as
 * loaded, failed (with the error mapped by AdErrorMapper) or clicked. destroyAdView clears the
 * field at once and defers the SDK destroy to the main thread, so internalDestroy and a unit
 * change share one teardown path.
 */
package com.renmera.android.apptracking.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import app.ads.adapters.BannerAdAdapter;
import app.mapping.AdErrorMapper;

import java.util.Map;

public class FanBannerAdapter extends BannerAdAdapter {
    private AdView adView;

    public FanBannerAdapter(Context context) {
        super(context);
    }

    /**
     * Maps a size name to an SDK AdSize; null, empty or unknown names fall back to the 50-high
     * banner, e.g. "RECTANGLE_250" gives RECTANGLE_HEIGHT_250 while "LEADERBOARD" gives
     * BANNER_HEIGHT_50.
     */
    private AdSize toAdSize(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "BANNER_90":
                    return AdSize.BANNER_HEIGHT_90;
                case "RECTANGLE_250":
                    return AdSize.RECTANGLE_HEIGHT_250;
                case "BANNER":
                    return AdSize.BANNER_HEIGHT_50;
            }
        }
        return AdSize.BANNER_HEIGHT_50;
    }

    @Override
    public void internalDestroy() {
        destroyAdView();
    }

    private void destroyAdView() {
        if (adView != null) {
            // Teardown is posted to the main thread; the field is cleared at once, so a new view
            // can take its place.
            final AdView oldView = adView;
            adView = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    oldView.destroy();
                }
            });
        }
    }

    @Override
    public View loadBanner(AdNetworkConfig configs, Map<String, Object> runtimeConfigs) {
        String unitId = configs.getBanner();
        // The placement id is compared with equals, so a null configured id also counts as a
        // change and drops the old view.
        if (adView != null && !adView.getPlacementId().equals(unitId)) {
            destroyAdView();
        }
        // A null or empty unit id leaves adView null, so nothing is loaded and null is returned.
        if (adView == null && !TextUtils.isEmpty(unitId)) {
            String adSizeName = "BANNER";
            // A present "adsize" key must hold a String or null; a null value falls to the default
            // size in toAdSize.
            if (runtimeConfigs.containsKey("adsize")) {
                adSizeName = (String) runtimeConfigs.get("adsize");
            }
            AdSize adSize = toAdSize(adSizeName);
            adView = new AdView(getContext(), unitId, adSize);
            adView.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    if (listener != null) {
                        listener.onAdLoaded(FanBannerAdapter.this);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    if (listener != null) {
                        listener.onAdFailedToLoad(FanBannerAdapter.this, AdErrorMapper.mapError(adError));
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                    notifyAdClicked();
                }
            });
        }

        // Runs on each call, so a reused view with the same unit id is asked to load again.
        if (adView != null) {
            // Captured locally so the posted task loads this view even if the field is cleared or
            // replaced before it runs.
            final AdView view = adView;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.loadAd();
                }
            });
        }

        return adView;
    }

}
