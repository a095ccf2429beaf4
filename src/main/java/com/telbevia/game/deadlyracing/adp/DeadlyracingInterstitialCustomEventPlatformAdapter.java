/*
 * Adapts a custom-event interstitial network to the shared adapter base, reporting through the
 * inherited sendInterstitial methods instead of a listener. handle starts the inherited timer and
 * asks the subclass to request an ad. The subclass reports success, failure, clicks and display
 * through the notify methods, and requestTimeOut reports a failed result. A display success arms a
 * 90-second closeTimer. Either the ad's own close or CloseTimeoutTask ends that timer, and both
 * paths coordinate through stopCloseTimer under this object's lock.
 */
package com.telbevia.game.deadlyracing.adp;

import android.app.Activity;

import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;
import com.telbevia.game.deadlyracing.model.obj.Ration;
import com.telbevia.game.deadlyracing.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

/**
 * @ClassName: DeadlyracingInterstitialCustomEventPlatformAdapter
 * @Description: 超三方插页广告适配器
 */
public abstract class DeadlyracingInterstitialCustomEventPlatformAdapter extends
        DeadlyracingAdapter {

    // interstitial,关闭定时器
    private Timer closeTimer = null;

    public DeadlyracingInterstitialCustomEventPlatformAdapter(
            DeadlyracingConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform start,name:" + ration.name);
    }

    // interstitial,停止关闭定时器
    final synchronized boolean stopCloseTimer() {
        // Returns true only when a pending close timer existed and this call cancelled it.
        // CloseTimeoutTask relies on that to send its close only if nothing stopped the timer
        // first, and the lock keeps the check and the clear together.
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform shoutdownColseedTimer");
        if (closeTimer != null) {
            // Timer.cancel drops scheduled tasks but lets a running task finish, so
            // CloseTimeoutTask can call this from inside its own run.
            closeTimer.cancel();
            closeTimer = null;
            return true;
        }
        return false;
    }

    // 清理缓存后通知子类
    @Override
    public void clearCache() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform onFinishClearCache");
        super.clearCache();
        onFinishClearCache();
    }

    /**
     * 清理缓存完成时回调
     */
    public abstract void onFinishClearCache();

    @Override
    public Ration click() {
        // A click returns no ration here; clicks are counted through notifyAdsmogoAdClicked
        // instead.
        return null;
    }

    @Override
    public void finish() {
    }

    /**
     * 此方法用于获取key值里的APPID-1
     */
    public String getAPPID_1() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform getAPPID_1");
        return readKeyValue("APPID-1");
    }

    /**
     * 此方法用于获取key值里的APPID-2
     */
    public String getAPPID_2() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform getAPPID_2");
        return readKeyValue("APPID-2");
    }

    protected String getAdsPlatformName() {
        String name = "";
        if (getRation() != null) {
            name = getRation().name;
        }
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform getAdsPlatformName:" + name);
        return name;
    }

    /**
     * Makes the same null checks as the banner adapter's activity lookup, but leaves the timer
     * alone.
     */
    protected Activity getCurrActivity() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform getDeadlyracingActivity");
        DeadlyracingConfigInterface configInterface = adsMogoConfigInterfaceReference
                .get();
        if (configInterface == null) {
            return null;
        }
        WeakReference<Activity> acRef = configInterface.getActivityReference();
        if (acRef == null) {
            return null;
        }
        Activity activity = acRef.get();
        if (activity == null) {
            return null;
        }
        return activity;
    }

    @Override
    public void handle() {
        startFullTimer();
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform startRequestInterstitialAd");
        startRequestInterstitialAd();
    }

    // 开始请求
    public abstract void startRequestInterstitialAd();

    // 点击事件
    protected void notifyAdsmogoAdClicked() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
        // Only counts the click; the close timer stays armed.
        sendInterstitialClickCount();
    }

    // 关闭事件
    protected void notifyAdsmogoAdCloseed() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
        // Clearing the timer first means a CloseTimeoutTask that fires later finds no timer and
        // skips its own close report.
        stopCloseTimer();
        sendInterstitialCloseed(false);
    }

    // 请求失败
    protected void notifyAdsmogoAdRequestAdFail() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
        // 三方回调请求失败
        sendInterstitialRequestResult(false);
    }

    // 请求成功
    protected void notifyAdsmogoAdRequestAdSuccess() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
        sendInterstitialRequestResult(true);
    }

    // 登屏成功
    protected void notifyAdsmogoAdShowSuccess() {// Show Ok
        sendInterstitialShowSucceed();
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform startColseedTimer");
        // Under the lock, any earlier close timer is cancelled before a new one is set, so a
        // repeated display success leaves only one pending close.
        synchronized (this) {
            stopCloseTimer();
            // A fresh Timer is needed each time because a cancelled Timer cannot schedule again.
            // Its one task fires after 90000 ms and sends the close with false.
            closeTimer = new Timer();
            // 开启一个90秒的定时器
            closeTimer.schedule(new CloseTimeoutTask(this), 90000);
        }
    }

    // 请求超时
    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
        // After base timeout handling, the timeout is reported as a failed request result.
        sendInterstitialRequestResult(false);
    }

    // interstitial中重写了上级的方法增加开始显示Interstitial广告
    @Override
    public void showInterstitialAd() {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform startShowInterstitialAd");
        // Base show handling runs before the subclass shows its ad.
        super.showInterstitialAd();
        startShowInterstitialAd();
    }

    public abstract void startShowInterstitialAd();

    /**
     * Uses the same JSON lookup as the banner adapter and gives an empty string on bad key text or
     * a missing name.
     */
    private String readKeyValue(String keyStr) {
        L.d("AdsMOGO SDK", "DeadlyracingInterstitialCustomEventPlatform getAPPID");
        String appId = "";
        try {
            JSONObject json = new JSONObject(getRation().key);
            appId = json.getString(keyStr);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
        }
        return appId;
    }

}
