package app.listeners;

import app.ads.adapters.BannerAdAdapter;

/**
 * 横幅广告会话事件监听器
 */
public interface SessionListener {
    /**
     * The ad loaded.
     * @param adapter {@link BannerAdAdapter}
     */
    void onAdLoaded(BannerAdAdapter adapter);

    /**
     * The ad failed to load.
     * @param adapter {@link BannerAdAdapter}
     * @param errorCode the error code
     */
    void onAdFailedToLoad(BannerAdAdapter adapter, int errorCode);

    /**
     * The ad was clicked.
     * @param adapter {@link BannerAdAdapter}
     */
    void onAdClicked(BannerAdAdapter adapter);
}
