// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GetUserInfo {

    public static String getDeviceID(Context context) {
        return DeadlyracingAppUpdateRemind.buildDeviceId(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** No MAC address is read. */
    public static String getIDByMAC(Context context) {
        return "";
    }

    /** No external storage is used. */
    public static String getSDcardPath() {
        return null;
    }

    public static boolean isPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
