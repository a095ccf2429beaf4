// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.encryption;

import com.telbevia.game.deadlyracing.util.DeadlyracingUtilTool;

/** The hex MD5 the tree already has as DeadlyracingUtilTool.md5Hex. */
public final class MD5 {

    public static String MD5Encode(String s) {
        return DeadlyracingUtilTool.md5Hex(s);
    }
}
