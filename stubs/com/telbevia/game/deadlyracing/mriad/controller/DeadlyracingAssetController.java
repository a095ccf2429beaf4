// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.mriad.controller;

import android.content.Context;

import com.telbevia.game.deadlyracing.mriad.view.DeadlyracingRMWebView;

public class DeadlyracingAssetController extends DeadlyracingController {

    public DeadlyracingAssetController(DeadlyracingRMWebView adView, Context context) {
        super(adView, context);
    }

    public String copyTextFromJarIntoAssetDir(String source, String target) {
        return null;
    }

    public void deleteOldAds() {
    }

    @Override
    public void stopAllListeners() {
    }
}
