// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.util;

import android.content.Context;

/** Reports no crashes. */
public final class CrashHelper {

    public static void init(Context context, String appId) {
    }
}
