package app.listeners;

import app.ads.adapters.InterstitialAdAdapter;

/**
 * 插屏广告阶段事件监听器
 */
public interface PhaseListener {
    /**
     * 开始
     * @param adapter {@link InterstitialAdAdapter}
     */
    void onBegin(InterstitialAdAdapter adapter);

    /**
     * 进行中
     * @param adapter {@link InterstitialAdAdapter}
     * @param step 状态
     */
    void onAdvance(InterstitialAdAdapter adapter, int step);

    /**
     * 跳过
     * @param adapter {@link InterstitialAdAdapter}
     */
    void onSkip(InterstitialAdAdapter adapter);

    /**
     * 暂停
     * @param adapter {@link InterstitialAdAdapter}
     */
    void onPause(InterstitialAdAdapter adapter);

    /**
     * 恢复
     * @param adapter {@link InterstitialAdAdapter}
     */
    void onResume(InterstitialAdAdapter adapter);
}
