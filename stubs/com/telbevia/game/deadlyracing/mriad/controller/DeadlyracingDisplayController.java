// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.mriad.controller;

import android.content.Context;

import com.telbevia.game.deadlyracing.mriad.view.DeadlyracingRMWebView;

public class DeadlyracingDisplayController extends DeadlyracingController {

    public DeadlyracingDisplayController(DeadlyracingRMWebView adView, Context context) {
        super(adView, context);
    }

    public String getSize() {
        return null;
    }

    public String getMaxSize() {
        return null;
    }

    public String getScreenSize() {
        return null;
    }

    public String getOrientation() {
        return null;
    }

    public void setMaxSize(int width, int height) {
    }

    @Override
    public void stopAllListeners() {
    }
}
