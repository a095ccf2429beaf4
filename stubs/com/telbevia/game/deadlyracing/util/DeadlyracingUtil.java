// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.util;

public final class DeadlyracingUtil {

    public static boolean splashConfiguring;
    public static boolean romConfigLoaded;
}
