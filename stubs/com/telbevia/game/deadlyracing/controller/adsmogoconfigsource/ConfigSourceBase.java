// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource;

import android.content.Context;

import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;

import java.util.Timer;

/** One link of the chain of ad-config sources; a source that finds nothing asks nextSource. */
public abstract class ConfigSourceBase {

    protected DeadlyracingConfigInterface configInterface;
    public ConfigSourceBase nextSource;
    DeadlyracingConfigCenter configCenter;
    Context context;
    Timer timer;

    public ConfigSourceBase(DeadlyracingConfigInterface configInterface) {
        this.configInterface = configInterface;
    }

    public abstract void refreshConfig();

    void applyCurrentConfig() {
    }
}
