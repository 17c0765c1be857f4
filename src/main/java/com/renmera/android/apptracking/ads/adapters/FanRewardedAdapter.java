/*
 * Wraps a com.facebook.ads RewardedVideoAd as the rewarded adapter, acting as its own SDK
 * listener. internalLoadAd follows the same unit-id reuse rule as the interstitial adapter but
 * calls loadAd on the calling thread. The static showing flag is set in show and cleared in
 * onRewardedVideoClosed; while set, loads fail with code 3. The SDK impression callback reports
 * the ad as shown, and video completion reports the reward.
 */
package com.renmera.android.apptracking.ads.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import app.ads.adapters.RewardedAdAdapter;
import app.mapping.AdErrorMapper;

import java.util.Map;

public class FanRewardedAdapter extends RewardedAdAdapter implements RewardedVideoAdListener {
    /**
     * Static, so it is shared by every instance of this class.
     */
    private static boolean showing;
    private RewardedVideoAd rewardedAd;

    public FanRewardedAdapter(Context context) {
        super(context);
    }

    @Override
    public void pause(Context activity) {
        // do noting
    }

    @Override
    public void resume(Context activity) {
        // do noting
    }

    /**
     * The SDK ad is destroyed here rather than in internalDestroy, and the field keeps its
     * reference.
     */
    @Override
    public void destroy(Context activity) {
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    @Override
    protected void internalDestroy() {
        // do noting
    }

    @Override
    protected void internalLoadAd(AdNetworkConfig configs, Map<String, Object> runtimeConfigs) {
        String unitId = configs.getRewarded();
        // A changed unit id destroys the old ad before a new one is built.
        if (rewardedAd != null && !rewardedAd.getPlacementId().equals(unitId)) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        if (rewardedAd == null && !TextUtils.isEmpty(unitId)) {
            rewardedAd = new RewardedVideoAd(getContext(), unitId);
            rewardedAd.setAdListener(this);
        }

        if (rewardedAd != null) {
            if (!showing) {
                if (!rewardedAd.isAdLoaded()) {
                    // Called directly on the calling thread, not posted to the main looper.
                    rewardedAd.loadAd();
                } else {
                    notifyLoadSuccess();
                }
            } else {
                // A load made while a video is open fails with code 3, even when an ad is ready.
                notifyLoadFailed(3);
            }
        } else {
            notifyLoadFailed(3);
        }
    }

    @Override
    public void show() {
        if (rewardedAd.isAdLoaded()) {
            showing = true;
            rewardedAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null && rewardedAd.isAdLoaded();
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
     * Impression logging, not a display callback, is what tells the listener the ad was shown.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        notifyRewardEarned();
    }

    @Override
    public void onRewardedVideoClosed() {
        showing = false;
        notifyAdClosed();
    }
}
