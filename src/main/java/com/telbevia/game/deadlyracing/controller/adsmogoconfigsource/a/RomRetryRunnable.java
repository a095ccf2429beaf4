/*
 * Task queued by RomConfigSource that, when run, refreshes the source that follows its owner in
 * the chain, if any. It reads nextSource at run time, not when it is created.
 */
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.a;

import com.telbevia.game.deadlyracing.util.AdLog;

final class RomRetryRunnable implements Runnable {
	private RomConfigSource owner;

	public RomRetryRunnable(RomConfigSource romConfigSource,
			String timestamp, RomConfigSource owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdLog.i("AdsMOGO SDK", "Runnable call service");
		if (owner.nextSource != null) {
			owner.nextSource.refreshConfig();
		}
	}

}
