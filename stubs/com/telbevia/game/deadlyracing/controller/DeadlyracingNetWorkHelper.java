// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller;

import java.util.HashMap;

/** Sends no request to the ad servers; 0 stands for "no status". */
public class DeadlyracingNetWorkHelper {

    public int getStatusCodeByGetType(String url) {
        return 0;
    }

    public int getStatusCodeByGetType(String url, HashMap<String, String> headers) {
        return 0;
    }
}
