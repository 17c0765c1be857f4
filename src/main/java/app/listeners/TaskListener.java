package app.listeners;

import app.ads.adapters.RewardedAdAdapter;

/**
 * 激励广告任务事件监听器
 */
public interface TaskListener {
    /**
     * 创建
     * @param adapter {@link RewardedAdAdapter}
     */
    void onCreate(RewardedAdAdapter adapter);

    /**
     * 滴答
     * @param adapter {@link RewardedAdAdapter}
     * @param tick 滴答
     */
    void onTick(RewardedAdAdapter adapter, int tick);

    /**
     * 销毁
     * @param adapter {@link RewardedAdAdapter}
     */
    void onDestroy(RewardedAdAdapter adapter);

    /**
     * 停止
     * @param adapter {@link RewardedAdAdapter}
     */
    void onStop(RewardedAdAdapter adapter);

    /**
     * 重启
     * @param adapter {@link RewardedAdAdapter}
     */
    void onRestart(RewardedAdAdapter adapter);

    /**
     * 重置
     * @param adapter {@link RewardedAdAdapter}
     */
    void onReset(RewardedAdAdapter adapter);
}
