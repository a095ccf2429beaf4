/*
 * Looks up a previously stored config in the static in-memory map, keyed by app id, ad type and
 * country code. On a hit it appends the data to the config center's list and drops its link to the
 * next source. On a miss it delegates to the next source, if one is set.
 */
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.a;

import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.ConfigSourceBase;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigCenter;
import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigData;
import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;
import com.telbevia.game.deadlyracing.util.AdLog;

/**
 * 从内存中获取广告配置
 */
public final class RamConfigSource extends ConfigSourceBase {
	public RamConfigSource(DeadlyracingConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void refreshConfig() {
		if (configInterface == null) {
			AdLog.i("AdsMOGO SDK",
					"DeadlyracingConfigRamSourceFast refreshConfig adsMogoLayout is null");
			return;
		}

		final DeadlyracingConfigCenter configCenter = configInterface
				.getDeadlyracingConfigCenter();
		if (configCenter == null) {
			AdLog.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		DeadlyracingConfigData configData = null;

		// An empty map skips the lookup, which leaves configData null so control falls through to
		// the next source.
		if (DeadlyracingConfigCenter.ramConfigs.size() > 0) {
			AdLog.i("AdsMOGO SDK", "ramConfig size > 0");
			final String appId = configCenter.getAppid();
			final int adType = configCenter.getAdType();
			final String country_code = configCenter.getCountryCode();
			// Key example: app id "x", ad type 32 and country "cn" look up "x32cn".
			configData = DeadlyracingConfigCenter.ramConfigs.get(appId
					+ adType + country_code);
		}

		if (configData == null) {
			AdLog.i("AdsMOGO SDK", "ram is null");

			if (nextSource != null) {
				nextSource.refreshConfig();
			}
		} else {
			AdLog.i("AdsMOGO SDK", "ram is not null");
			// A null list returns here without delegating to the next source.
			if (configCenter.adsMogoConfigDataList == null) {
				return;
			}
			configCenter.adsMogoConfigDataList.addConfigData(configData);
			// With nextSource cleared, later refreshes on this instance never reach the following
			// sources, even on a miss.
			nextSource = null;
		}
	}
}
