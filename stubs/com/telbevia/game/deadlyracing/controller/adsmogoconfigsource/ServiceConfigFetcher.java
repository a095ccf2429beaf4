// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource;

import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;

/** Asks no ad server: fetch finds no config. */
public class ServiceConfigFetcher {

    public ServiceConfigFetcher(DeadlyracingConfigInterface configInterface, String timestamp) {
    }

    public DeadlyracingConfigData fetch() {
        return null;
    }
}
