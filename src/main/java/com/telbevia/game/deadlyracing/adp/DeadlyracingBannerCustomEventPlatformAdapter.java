/*
 * Adapts a custom-event banner ad network to the shared adapter base. handle starts the inherited
 * timer and asks the subclass to begin its request. The subclass hands its view to addAdView and
 * then reports through the notify methods, while requestTimeOut covers a request that never
 * reports back. Every outcome goes through finishRequest, which stops the timer and, if the host
 * activity is still alive, tells adsMogoCoreListener and then drops it. The APPID values are read
 * from the ration's JSON key text.
 */
package com.telbevia.game.deadlyracing.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;
import com.telbevia.game.deadlyracing.model.obj.Ration;
import com.telbevia.game.deadlyracing.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * @ClassName: DeadlyracingBannerCustomEventPlatformAdapter
 * @Description: 超过三方横幅广告请求的适配器
 * @File DeadlyracingBannerCustomEventPlatformAdapter.java
 */
public abstract class DeadlyracingBannerCustomEventPlatformAdapter extends DeadlyracingAdapter {

    /**
     * The view handed in by addAdView. It is passed to the listener on both outcomes, and while it
     * is null a success report is ignored.
     */
    private ViewGroup adView = null;

    public DeadlyracingBannerCustomEventPlatformAdapter(DeadlyracingConfigInterface configInterface,
                                                        Ration ration) {
        super(configInterface, ration);
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform start,name:" + ration.name);
    }

    // 超过三方横幅广告请求无论成功失败都必须回调这个方法
    private void finishRequest(boolean success) {
        // Stops the inherited timer before anything is reported, even when no report can be made.
        shoutdownTimer();// 关闭定时器
        Activity activity = getDeadlyracingActivity();// 获取主Activity
        // Activity未结束的情况下对事先注册好的或得消息的类进行回调
        if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
            if (!success) {
                // 请求失败
                adsMogoCoreListener.requestAdFail(adView);
            } else {
                // 请求成功
                adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
            }
            // Dropping the listener means later outcomes for this request, such as a timeout after
            // a success, report nothing. The listener stays set when the activity is gone or
            // finishing.
            adsMogoCoreListener = null;
        }
    }

    public void addAdView(ViewGroup adView) {
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform adView:" + adView);
        this.adView = adView;
        // Wraps the view at its own size and centres it in the parent; these RelativeLayout params
        // go to addMogoView together with the view.
        LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        DeadlyracingConfigInterface configInterface = adsMogoConfigInterfaceReference
                .get();
        // If the weakly held config interface is gone, the view cannot be attached, so the request
        // is reported as failed with this view.
        if (configInterface == null) {
            finishRequest(false);
        } else {
            configInterface.addMogoView(adView, adParams);
        }
    }

    // 清理缓存后通知子类
    @Override
    public void clearCache() {
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform onFinishClearCache");
        super.clearCache();
        onFinishClearCache();
    }

    /**
     * 清理缓存完成时回调
     */
    public abstract void onFinishClearCache();

    @Override
    public void finish() {
    }

    /**
     * Returns the ration itself, whereas the interstitial adapter returns null here.
     */
    @Override
    public Ration click() {
        // 特殊处理
        return getRation();
    }

    /**
     * 此方法用于获取key值里的APPID-1
     */
    public String getAPPID_1() {
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform getAPPID_1");
        return readKeyValue("APPID-1");
    }

    /**
     * 此方法用于获取key值里的APPID-2
     */
    public String getAPPID_2() {
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform getAPPID_2");
        return readKeyValue("APPID-2");
    }

    protected String getAdsPlatformName() {
        String name = "";
        if (getRation() != null) {
            name = getRation().name;
        }
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform getAdsPlatformName:" + name);
        return name;
    }

    /**
     * Returns null when the config interface, its activity reference or the activity itself is
     * gone, and stops the timer in each of those cases. finishRequest then skips the report.
     */
    protected Activity getDeadlyracingActivity() {
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform getDeadlyracingActivity");
        Activity activity = null;
        DeadlyracingConfigInterface configInterface = adsMogoConfigInterfaceReference
                .get();
        // 只关闭定时器，finishRequest 会再次调用本方法
        if (configInterface == null) {
            shoutdownTimer();
            return null;
        }
        WeakReference<Activity> acRef = configInterface.getActivityReference();
        if (acRef == null) {
            shoutdownTimer();
            return null;
        }
        activity = acRef.get();
        if (activity == null) {
            shoutdownTimer();
            return null;
        }
        return activity;
    }

    /**
     * The timer starts before the subclass request begins, so it is already running even if the
     * subclass reports back at once.
     */
    @Override
    public void handle() {
        // 开始定时器
        startFullTimer();
        // 开始请求
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform startRequestBannerAd");
        startRequestBannerAd();
    }

    /**
     * 开始横幅广告请求
     */
    public abstract void startRequestBannerAd();

    protected void notifyAdsmogoAdRequestAdFail() {
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
        finishRequest(false);
    }

    protected void notifyAdsmogoAdRequestAdSuccess() {
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
        // A success that arrives before addAdView is ignored, and the request stays open until a
        // failure report or requestTimeOut ends it.
        if (adView != null) {
            finishRequest(true);
        }
    }

    // 超时的情况下,必须进行回调
    @Override
    public void requestTimeOut() {
        // Base timeout handling runs first; then the request is reported as failed with whatever
        // view is stored, which may be null.
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
        finishRequest(false);
    }

    /**
     * Parses the ration's key text as JSON on every call. Unparsable text or a missing name is
     * logged and gives an empty string; for example, "APPID-2" on {"APPID-1":"x"} returns "".
     */
    private String readKeyValue(String keyStr) {
        L.d("AdsMOGO SDK", "DeadlyracingBannerCustomEventPlatform getAPPID");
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
