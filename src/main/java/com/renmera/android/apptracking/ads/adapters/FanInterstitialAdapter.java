/*
 * Wraps a com.facebook.ads InterstitialAd as the interstitial adapter and acts as its own SDK
 * listener, turning SDK callbacks into the base class's notify calls. internalLoadAd keeps one ad
 * per unit id. It posts loadAd to the main looper only when nothing is loaded, and reports success
 * at once when an ad is already loaded. The static showing flag is set by show and cleared on
 * dismissal; while it is set, loads fail with code 3.
 */
package com.renmera.android.apptracking.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import app.ads.adapters.InterstitialAdAdapter;
import app.mapping.AdErrorMapper;

import java.util.Map;

public class FanInterstitialAdapter extends InterstitialAdAdapter implements InterstitialAdListener {
    /**
     * Static, so it is shared by every instance of this class.
     */
    private static boolean showing;
    private InterstitialAd interstitialAd;

    public FanInterstitialAdapter(Context context) {
        super(context);
    }

    @Override
    protected void internalDestroy() {
        // Destroy is posted to the main thread, and the field is cleared there rather than at
        // once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        });
    }

    @Override
    protected void internalLoadAd(final AdNetworkConfig configs, Map<String, Object> runtimeConfigs) {
        String unitId = configs.getInterstitial();
        // A changed unit id destroys the old ad before a new one replaces it.
        if (interstitialAd != null && !interstitialAd.getPlacementId().equals(unitId)) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // A null or empty unit id leaves no ad, which ends in the code-3 failure below.
        if (interstitialAd == null && !TextUtils.isEmpty(unitId)) {
            interstitialAd = new InterstitialAd(getContext(), unitId);
            interstitialAd.setAdListener(this);
        }

        if (interstitialAd != null) {
            if (!showing) {
                if (!interstitialAd.isAdLoaded()) {
                    // The SDK load runs on the main thread; its result arrives later through
                    // onAdLoaded or onError.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.loadAd();
                        }
                    });
                } else {
                    notifyLoadSuccess();
                }
            } else {
                // A load made while an ad is on screen fails with code 3, even when an ad is
                // ready.
                notifyLoadFailed(3);
            }
        } else {
            notifyLoadFailed(3);
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        notifyAdShown();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        showing = false;
        notifyAdClosed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        notifyLoadFailed(AdErrorMapper.mapError(adError));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        notifyLoadSuccess();
    }

    @Override
    public void onAdClicked(Ad ad) {
        notifyAdClicked();
    }

    /**
     * Impressions are not forwarded; onInterstitialDisplayed is what reports the ad as shown.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void show() {
        // Marks showing before the SDK shows the ad, so loads made meanwhile fail until
        // onInterstitialDismissed clears it.
        if (interstitialAd.isAdLoaded()) {
            showing = true;
            interstitialAd.show();
        }
    }
}
