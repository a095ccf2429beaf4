/*
 * Loads ad config from local storage through ConfigStorage, keyed by app id, ad type and country
 * code. A miss records that no stored config was loaded and hands off to the next source at once.
 * A hit records the load, adds the data to the config center's list and the shared in-memory map,
 * then queues the next source on the interface's scheduler to refresh in the background. For
 * splash ads it also starts a one-second timer that clears the splash-configuring flag.
 */
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.a;

import android.app.Activity;

import com.telbevia.game.deadlyracing.adp.ConfigStorage;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.ConfigSourceBase;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigCenter;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigData;
import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;
import com.telbevia.game.deadlyracing.util.AdLog;
import com.telbevia.game.deadlyracing.util.DeadlyracingUtil;
import com.telbevia.game.deadlyracing.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 从本地持久化存储中获取广告配置
 */
public final class RomConfigSource extends ConfigSourceBase {
	/**
	 * Made for each splash schedule; ResetFlagTask cancels it after firing.
	 */
	Timer timer;
	/**
	 * Replaced with a new ResetFlagTask on each splash hit.
	 */
	private TimerTask resetTask = null;
	
	public RomConfigSource(DeadlyracingConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void refreshConfig() {
		if (configInterface == null) {
			AdLog.i("AdsMOGO SDK",
					"DeadlyracingConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
			return;
		}

		final DeadlyracingConfigCenter configCenter = configInterface
				.getDeadlyracingConfigCenter();
		if (configCenter == null) {
			AdLog.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		if (configCenter.adsMogoConfigDataList == null) {
			AdLog.i("AdsMOGO SDK",
					"DeadlyracingConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
			return;
		}

		final WeakReference<Activity> weakReference = configInterface
				.getActivityReference();
		if (weakReference == null) {
			AdLog.e("AdsMOGO SDK", "weakReference is null");
			return;
		}

		final Activity activity = weakReference
				.get();
		if (activity == null) {
			AdLog.i("AdsMOGO SDK",
					"DeadlyracingConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}

		final String appId = configCenter
				.getAppid();
		final int adType = configCenter.getAdType();
		final String country_code = configCenter
				.getCountryCode();
		DeadlyracingConfigData configData = ConfigStorage
				.loadConfig(activity, appId, adType + "", country_code);

		if (configData == null) {
			AdLog.i("AdsMOGO SDK", "rom is null");
			// romConfigLoaded is a static flag, so the refresh that ran last decides its value.
			DeadlyracingUtil.romConfigLoaded = false;
			if (nextSource != null) {
				nextSource.refreshConfig();
			}
		} else {
			DeadlyracingUtil.romConfigLoaded = true;
			// 32 is the splash ad type
			if (configCenter
					.getAdType() == 32) {
				// After 1000 ms ResetFlagTask sets splashConfiguring to false. Until then,
				// ServiceConfigSource updates a non-empty list with a splash result instead of
				// adding to it.
				timer = new Timer();
				resetTask = new ResetFlagTask(this);
				timer.schedule(resetTask, 1000);
			}

			AdLog.i("AdsMOGO SDK", "rom not is null");
			configCenter.adsMogoConfigDataList
					.addConfigData(configData);
			// This uses the same key form as RamConfigSource, so a later RamConfigSource refresh
			// for this app, type and country finds the data.
			DeadlyracingConfigCenter.ramConfigs.put(appId + adType
					+ country_code, configData);

			// 发送指令 后台更新广告配置
			final Scheduler scheduler = configInterface.getScheduler();
			if (scheduler != null) {
				// A delay of zero runs the next source as soon as the scheduler allows, so the
				// stored data is in use while a newer copy is fetched.
				scheduler.schedule(
						new RomRetryRunnable(this, configData
								.getExtra().timestamp, this), 0,
						TimeUnit.SECONDS);
			}
		}
	}
}
