// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.util;

/** Checks with no update server: it does nothing. */
final class CheckUpdateTask implements Runnable {

    CheckUpdateTask(DeadlyracingAppUpdateRemind remind) {
    }

    @Override
    public void run() {
    }
}
