package app.listeners;

import app.ads.adapters.NativeAdAdapter;

/**
 * 原生广告阶段事件监听器
 */
public interface StageListener {
    /**
     * 开启
     * @param adapter {@link NativeAdAdapter}
     */
    void onOpen(NativeAdAdapter adapter);

    /**
     * 更新
     * @param adapter {@link NativeAdAdapter}
     * @param stage 状态
     */
    void onUpdate(NativeAdAdapter adapter, int stage);

    /**
     * 关闭
     * @param adapter {@link NativeAdAdapter}
     */
    void onClose(NativeAdAdapter adapter);
}
