// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.model.obj;

public class Ration {

    public String name;
    public int type;
    /** JSON with the platform's keys, e.g. APPID-1 and APPID-2. */
    public String key;
}
