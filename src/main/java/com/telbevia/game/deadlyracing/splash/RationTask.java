/*
 * Wraps a core and a ration so that DeadlyracingSplashCore.processRation(core, ration) can be
 * queued as a Runnable and run later on another thread or executor.
 */
package com.telbevia.game.deadlyracing.splash;

import com.telbevia.game.deadlyracing.model.obj.Ration;

final class RationTask implements Runnable {

	private DeadlyracingSplashCore core;
    private Ration ration;
    public RationTask(DeadlyracingSplashCore core, 
    		final Ration ration) {
    	this.core = core;
	    this.ration = ration;
    }
    @Override
    public final void run() {
    	DeadlyracingSplashCore.processRation(core, ration);
    }
}
