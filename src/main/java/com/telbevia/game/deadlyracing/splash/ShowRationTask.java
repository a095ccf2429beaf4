/*
 * A Runnable that defers core.showRation(ration, context) until it is run, so the caller decides
 * which thread the call happens on, for example by posting it to a handler.
 */
package com.telbevia.game.deadlyracing.splash;

import android.content.Context;

import com.telbevia.game.deadlyracing.model.obj.Ration;

final class ShowRationTask implements Runnable {

	private Ration ration;
	private Context context;
	private DeadlyracingSplashCore core;
	
    
	public ShowRationTask(DeadlyracingSplashCore core, Ration ration, Context context) {
		this.core = core;
		this.ration = ration;
		this.context = context;
	}
    
	@Override
	public final void run() {
		core.showRation(ration, context);
	}
}
