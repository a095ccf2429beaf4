package com.telbevia.game.deadlyracing.adp;

import com.telbevia.game.deadlyracing.util.L;

import java.util.TimerTask;

/**
 * @ClassName: CloseTimeoutTask
 * @Description: 插屏打开后关闭
 * @File CloseTimeoutTask.java
 */
final class CloseTimeoutTask extends TimerTask {

    private DeadlyracingInterstitialCustomEventPlatformAdapter adapter;

    CloseTimeoutTask(DeadlyracingInterstitialCustomEventPlatformAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Runs once when the close timer expires. It sends the close only if stopCloseTimer still
     * found a pending timer, so a close already handled by notifyAdsmogoAdCloseed is not sent
     * again.
     */
    @Override
    public final void run() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform colseedTimeOut");
        // 主应用回调 (unless the ad's own close stopped the timer first)
        if (adapter.stopCloseTimer()) {
            adapter.sendInterstitialCloseed(false);
        }
    }
}
