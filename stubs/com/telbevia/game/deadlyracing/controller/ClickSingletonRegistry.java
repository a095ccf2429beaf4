// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller;

import java.util.HashMap;
import java.util.Map;

public final class ClickSingletonRegistry {

    private static final Map<String, Object> clickAdapters = new HashMap<String, Object>();

    public static void init() {
    }

    public static Map<String, Object> getClickAdapters() {
        return clickAdapters;
    }
}
