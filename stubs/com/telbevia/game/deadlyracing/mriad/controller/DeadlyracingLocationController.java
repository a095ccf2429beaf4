// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.mriad.controller;

import android.content.Context;

import com.telbevia.game.deadlyracing.mriad.view.DeadlyracingRMWebView;

public class DeadlyracingLocationController extends DeadlyracingController {

    public DeadlyracingLocationController(DeadlyracingRMWebView adView, Context context) {
        super(adView, context);
    }

    public boolean allowLocationServices() {
        return false;
    }

    @Override
    public void stopAllListeners() {
    }
}
