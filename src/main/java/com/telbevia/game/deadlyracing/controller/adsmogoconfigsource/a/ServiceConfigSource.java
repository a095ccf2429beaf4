/*
 * Fetches ad config from the remote service through ServiceConfigFetcher, passing the timestamp of
 * the config already held. A fetched result is stored in the shared in-memory map and then added
 * to the config center's list, or merged into it during an ongoing splash. When nothing comes back
 * and the list is still empty, control passes to the next source.
 */
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.a;

import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.ConfigSourceBase;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigCenter;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigData;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;
import com.telbevia.game.deadlyracing.model.obj.Extra;
import com.telbevia.game.deadlyracing.util.AdLog;
import com.telbevia.game.deadlyracing.util.DeadlyracingUtil;

/**
 * 通过Service获取广告配置
 */
public final class ServiceConfigSource extends ConfigSourceBase {
	public ServiceConfigSource(DeadlyracingConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void refreshConfig() {
		if (configInterface == null) {
			AdLog.i("AdsMOGO SDK",
					"DeadlyracingConfigServiceSource refreshConfig adsMogoConfigInterface is null");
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
					"DeadlyracingConfigServiceSource refreshConfig configList is null");
			return;
		}

		// The timestamp stays empty when the list holds no data or when the extra from
		// getConfigData(false) is null.
		String timeStamp = "";
		if (configCenter.adsMogoConfigDataList.size() > 0) {
			final Extra extra = configCenter.adsMogoConfigDataList
					.getConfigData(false).getExtra();
			if (extra != null) {
				timeStamp = extra.timestamp;
			}
		}

		// 32 is the splash ad type
		if (configCenter
				.getAdType() == 32) {
			// Splash requests always send "0", whatever timestamp the list holds.
			timeStamp = "0";
		}

		AdLog.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
		final DeadlyracingConfigData configData = new ServiceConfigFetcher(
				configInterface, timeStamp).fetch();
		
		if (configData != null) {
			AdLog.i("AdsMOGO SDK",
					"DeadlyracingConfigCallService configData is not null");

			final String appid = configCenter
					.getAppid();
			final int adtype = configCenter.getAdType();
			final String country_code = configCenter
					.getCountryCode();
			DeadlyracingConfigCenter.ramConfigs.put(appid + adtype
					+ country_code, configData);

			// While the splash flag set by RomConfigSource is still true and the list already has
			// data, updateConfigData replaces that data with the fetched config; an empty list
			// still gets an add.
			if (configCenter
					.getAdType() == 32
					&& DeadlyracingUtil.splashConfiguring) {
				if (configCenter.adsMogoConfigDataList
						.size() != 0) {
					AdLog.d("AdsMOGO SDK", "splash getinfo the service");
					configCenter.adsMogoConfigDataList.updateConfigData(configData);
				} else {
					AdLog.d("AdsMOGO SDK", "splash getinfo the rom");
					configCenter.adsMogoConfigDataList
							.addConfigData(configData);
				}
			} else {
				AdLog.d("AdsMOGO SDK", "splash getinfo the rom");
				configCenter.adsMogoConfigDataList
						.addConfigData(configData);
			}

		} else {
			AdLog.i("AdsMOGO SDK",
					"DeadlyracingConfigCallService configData is null");
			// Falls back only when no source has filled the list; if cached data is already there,
			// a failed fetch leaves the list as it is.
			if (configCenter.adsMogoConfigDataList
					.size() <= 0) {
				nextSource.refreshConfig();
			}
		}
	}
}
