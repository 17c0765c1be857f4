package app.listeners;

import app.ads.adapters.InterstitialAdAdapter;

/**
 * 插屏广告阶段事件监听器
 */
public interface PhaseListener {
    /**
     * The ad loaded.
     * @param adapter {@link InterstitialAdAdapter}
     */
    void onAdLoaded(InterstitialAdAdapter adapter);

    /**
     * The ad failed to load.
     * @param adapter {@link InterstitialAdAdapter}
     * @param errorCode the error code
     */
    void onAdFailedToLoad(InterstitialAdAdapter adapter, int errorCode);

    /**
     * The ad was clicked.
     * @param adapter {@link InterstitialAdAdapter}
     */
    void onAdClicked(InterstitialAdAdapter adapter);

    /**
     * The ad was closed.
     * @param adapter {@link InterstitialAdAdapter}
     */
    void onAdClosed(InterstitialAdAdapter adapter);

    /**
     * The ad was shown.
     * @param adapter {@link InterstitialAdAdapter}
     */
    void onAdShown(InterstitialAdAdapter adapter);
}
