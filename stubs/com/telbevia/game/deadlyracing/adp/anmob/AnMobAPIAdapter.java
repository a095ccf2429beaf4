// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.adp.anmob;

import android.app.Activity;

import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigCenter;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigData;

public class AnMobAPIAdapter {

    DeadlyracingConfigData configData;
    DeadlyracingConfigCenter configCenter;
    Activity activity;

    void onActionFinished() {
    }
}
