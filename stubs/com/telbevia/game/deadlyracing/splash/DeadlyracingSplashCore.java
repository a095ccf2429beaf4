// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.splash;

import android.content.Context;

import com.telbevia.game.deadlyracing.controller.count.AdsCount;
import com.telbevia.game.deadlyracing.model.obj.Ration;

public class DeadlyracingSplashCore {

    AdsCount adsCount;

    static void processRation(DeadlyracingSplashCore core, Ration ration) {
    }

    static void rotate(DeadlyracingSplashCore core, int index) {
    }

    void showRation(Ration ration, Context context) {
    }
}
