/*
 * A timer task that calls DeadlyracingSplashCore.rotate with the core and index fixed at
 * construction, logging any failure.
 */
package com.telbevia.game.deadlyracing.splash;

import com.telbevia.game.deadlyracing.util.L;

import java.util.TimerTask;

/**
 * 开机画面轮询timertask
 *
 */
final class RotateTimerTask extends TimerTask {
	private DeadlyracingSplashCore core;
	private int index = 0;
	
	public RotateTimerTask(DeadlyracingSplashCore core, int index) {
		this.core = core;
		this.index = index;
	}
	
	@Override
    public final void run() {
		// The catch matters because an exception that escapes a java.util.Timer task ends the
		// timer's thread and cancels its later scheduled tasks.
		try{
			DeadlyracingSplashCore.rotate(this.core,this.index);
		} catch (Exception e){
			L.e("AdsMOGO SDK", "solash Core RotateTimerTask err:" + e);
		}
	}

}
