/*
 * Timer callback that checks whether the splash config request filled the config center's list. If
 * it did, the task applies the current config and signals readiness; otherwise it reports that no
 * splash info was obtained. It reaches the runner's source fields directly through owner.
 */
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource;

import com.telbevia.game.deadlyracing.util.AdLog;
import com.telbevia.game.deadlyracing.util.CrashHelper;

import java.util.TimerTask;

final class SplashConfigCheckTask extends TimerTask {
	private SplashConfigRunner owner;
	
	SplashConfigCheckTask(SplashConfigRunner owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
        AdLog.d("AdsMOGO SDK", "get splash config ok");
        AdLog.d("AdsMOGO SDK", "configList size:" + owner.source.configCenter.adsMogoConfigDataList.size());
        if (owner.source.configCenter.adsMogoConfigDataList.size() > 0) {
        	owner.source.applyCurrentConfig();
        	owner.source.configInterface.isReadyLoadAd();
        	
        	AdLog.d("AdsMOGO SDK", "crash cl:" + owner.source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
            // When the current config's extra has cl set, the crash helper starts with the
            // application context and the app id.
            if (owner.source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) {
            	CrashHelper.init(owner.source.context.getApplicationContext(), owner.source.configCenter.getAppid());
            }
		} else {
			owner.source.configInterface.isSplashNotGetInfo();
        }
        
        // The owning timer is cancelled whichever branch ran, so this task does not fire again.
        owner.source.timer.cancel();
	}

}
