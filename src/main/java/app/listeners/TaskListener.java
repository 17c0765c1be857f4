package app.listeners;

import app.ads.adapters.RewardedAdAdapter;

/**
 * 激励广告任务事件监听器
 */
public interface TaskListener {
    /**
     * The ad was closed.
     * @param adapter {@link RewardedAdAdapter}
     */
    void onAdClosed(RewardedAdAdapter adapter);

    /**
     * The ad failed to load.
     * @param adapter {@link RewardedAdAdapter}
     * @param errorCode the error code
     */
    void onAdFailedToLoad(RewardedAdAdapter adapter, int errorCode);

    /**
     * The ad loaded.
     * @param adapter {@link RewardedAdAdapter}
     */
    void onAdLoaded(RewardedAdAdapter adapter);

    /**
     * The ad was clicked.
     * @param adapter {@link RewardedAdAdapter}
     */
    void onAdClicked(RewardedAdAdapter adapter);

    /**
     * The ad was shown.
     * @param adapter {@link RewardedAdAdapter}
     */
    void onAdShown(RewardedAdAdapter adapter);

    /**
     * The user earned the reward.
     * @param adapter {@link RewardedAdAdapter}
     */
    void onRewarded(RewardedAdAdapter adapter);
}
