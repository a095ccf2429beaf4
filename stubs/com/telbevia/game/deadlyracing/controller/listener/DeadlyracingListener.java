// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller.listener;

import android.view.ViewGroup;

import com.telbevia.game.deadlyracing.adp.DeadlyracingCustomEventPlatformEnum;

public interface DeadlyracingListener {
    void onRequestAd(String info);

    void onRealClickAd();

    void onReceiveAd(ViewGroup adView, String adTypeMark);

    void onInitFinish();

    void onFailedReceiveAd();

    void onClickAd(String ad);

    Class getCustomEvemtPlatformAdapterClass(DeadlyracingCustomEventPlatformEnum customEventPlatformEnum);

    boolean onCloseAd();

    void onCloseMogoDialog();
}
