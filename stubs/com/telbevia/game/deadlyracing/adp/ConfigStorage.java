// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.adp;

import android.app.Activity;

import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigData;

/** Keeps no ad config: nothing parses, nothing is stored, nothing loads. */
public final class ConfigStorage {

    public static DeadlyracingConfigData parseConfig(String json, String countryCode) {
        return null;
    }

    public static void saveConfig(Activity activity, String appId, String adType, String countryCode, String json) {
    }

    public static DeadlyracingConfigData loadConfig(Activity activity, String appId, String adType, String countryCode) {
        return null;
    }
}
