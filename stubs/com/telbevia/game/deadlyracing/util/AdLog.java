// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.util;

/** The same log calls as L. */
public class AdLog extends L {
}
