/*
 * Timer task that, when it fires, calls requestTimeOut on the adapter given at construction; the
 * custom-event adapters treat that as a failed request.
 */
package com.telbevia.game.deadlyracing.adp;

import java.util.TimerTask;

/**
 * @ClassName: RequestTimeoutTask
 * @Description: 请求超时的方法回调
 */
final class RequestTimeoutTask extends TimerTask {

    private DeadlyracingAdapter adapter;

    RequestTimeoutTask(DeadlyracingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.requestTimeOut();
    }
}
