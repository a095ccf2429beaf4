// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.itl;

import android.view.View;

import com.telbevia.game.deadlyracing.adp.DeadlyracingCustomEventPlatformEnum;

public interface DeadlyracingInterstitialListener {
    boolean onInterstitialStaleDated(String adMark);

    void onShowInterstitialScreen(String adMark);

    void onInterstitialRealClickAd(String adMark);

    boolean onInterstitialClickCloseButton();

    void onInterstitialClickAd(String adMark);

    void onInterstitialCloseAd(boolean isRealClose);

    void onInitFinish();

    View onInterstitialGetView();

    Class getCustomEvemtPlatformAdapterClass(DeadlyracingCustomEventPlatformEnum customEventPlatformEnum);
}
