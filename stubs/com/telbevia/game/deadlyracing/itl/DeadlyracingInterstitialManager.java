// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.itl;

import android.app.Activity;

/** One shared manager; its default interstitial is the manager itself and shows nothing. */
public class DeadlyracingInterstitialManager {

    private static final DeadlyracingInterstitialManager INSTANCE = new DeadlyracingInterstitialManager();

    public static void setDefaultInitAppKey(String key) {
    }

    public static void setInitActivity(Activity initActivity) {
    }

    public static DeadlyracingInterstitialManager shareInstance() {
        return INSTANCE;
    }

    public void initDefaultInterstitial() {
    }

    public DeadlyracingInterstitialManager defaultInterstitial() {
        return this;
    }

    public void setDeadlyracingInterstitialListener(DeadlyracingInterstitialListener listener) {
    }

    public void defaultInterstitialShow(boolean show) {
    }
}
