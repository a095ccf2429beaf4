// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.util;

import java.util.concurrent.TimeUnit;

public interface Scheduler {
    void schedule(Runnable task, long delay, TimeUnit unit);
}
