package app.listeners;

import app.ads.adapters.BannerAdAdapter;

/**
 * 横幅广告会话事件监听器
 */
public interface SessionListener {
    /**
     * 开始
     * @param adapter {@link BannerAdAdapter}
     */
    void onStart(BannerAdAdapter adapter);

    /**
     * 进行中
     * @param adapter {@link BannerAdAdapter}
     * @param status 状态
     */
    void onStep(BannerAdAdapter adapter, int status);

    /**
     * 结束
     * @param adapter {@link BannerAdAdapter}
     */
    void onFinish(BannerAdAdapter adapter);
}
