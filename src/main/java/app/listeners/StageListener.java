package app.listeners;

import app.ads.adapters.NativeAdAdapter;

/**
 * 原生广告阶段事件监听器
 */
public interface StageListener {
    /**
     * The ad loaded.
     * @param adapter {@link NativeAdAdapter}
     */
    void onAdLoaded(NativeAdAdapter adapter);

    /**
     * The ad failed to load.
     * @param adapter {@link NativeAdAdapter}
     * @param errorCode the error code
     */
    void onAdFailedToLoad(NativeAdAdapter adapter, int errorCode);

    /**
     * The ad was clicked.
     * @param adapter {@link NativeAdAdapter}
     */
    void onAdClicked(NativeAdAdapter adapter);
}
