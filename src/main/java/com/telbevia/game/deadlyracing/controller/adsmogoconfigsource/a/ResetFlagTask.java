/*
 * One-shot timer task that clears the shared splash-configuring flag and then cancels the
 * RomConfigSource timer that scheduled it.
 */
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.a;

import com.telbevia.game.deadlyracing.util.DeadlyracingUtil;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {
	private RomConfigSource owner;

	ResetFlagTask(RomConfigSource owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DeadlyracingUtil.splashConfiguring = false;
		owner.timer.cancel();
	}
}
