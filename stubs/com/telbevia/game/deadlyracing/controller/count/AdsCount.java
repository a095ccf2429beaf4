// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller.count;

import java.util.List;

/** An ad's counting data; this stand-in carries none. */
public class AdsCount {

    @Override
    public AdsCount clone() {
        return new AdsCount();
    }

    public String getAid() {
        return null;
    }

    public String getNid() {
        return null;
    }

    public String getType() {
        return null;
    }

    public String getActionTag() {
        return null;
    }

    public String getS2sSid() {
        return null;
    }

    public String getS2sKey() {
        return null;
    }

    public String getS2sType() {
        return null;
    }

    public String getMacid() {
        return null;
    }

    public List<String> getImpList() {
        return null;
    }

    public List<String> getClickList() {
        return null;
    }
}
