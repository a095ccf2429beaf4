// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.mriad.controller;

import android.content.Context;
import android.os.Parcel;

import com.telbevia.game.deadlyracing.mriad.view.DeadlyracingRMWebView;

public abstract class DeadlyracingController {

    static class Dimensions {
        Dimensions(Parcel parcel) {
        }
    }

    static class PlayerProperties {
        PlayerProperties(Parcel parcel) {
        }
    }

    static class Properties {
        Properties(Parcel parcel) {
        }
    }

    protected DeadlyracingRMWebView adView;
    protected Context context;

    public DeadlyracingController(DeadlyracingRMWebView adView, Context context) {
        this.adView = adView;
        this.context = context;
    }

    public abstract void stopAllListeners();
}
