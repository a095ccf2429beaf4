// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.util;

import android.os.Handler;
import android.os.Looper;

final class UpdateHandler extends Handler {

    UpdateHandler(DeadlyracingAppUpdateRemind remind) {
        super(Looper.getMainLooper());
    }
}
