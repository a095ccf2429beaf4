/*
 * Timer task that, when it fires, calls onStaleDatedTimeOut on the adapter it was given at
 * construction, and holds no other state.
 */
package com.telbevia.game.deadlyracing.adp;

import java.util.TimerTask;

/**
 * @ClassName: StaleDateTimeoutTask
 * @Description: 过期任务
 * @File StaleDateTimeoutTask.java
 */
final class StaleDateTimeoutTask extends TimerTask {

    private DeadlyracingAdapter adapter;

    StaleDateTimeoutTask(DeadlyracingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.onStaleDatedTimeOut();
    }
}
