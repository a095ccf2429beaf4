// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource;

import com.telbevia.game.deadlyracing.model.obj.Extra;

public class DeadlyracingConfigData {

    public Extra getExtra() {
        return null;
    }

    public boolean getDownloadIsShowDialog() {
        return false;
    }
}
