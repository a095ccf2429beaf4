/*
 * Loads ad configuration from a bundled asset named after the app id with a ".config" suffix, as
 * one config source built on ConfigSourceBase. refreshConfig resolves the activity and config
 * center from the shared config interface, reads the asset to text through readStream, then picks
 * one JSON section by ad type and country code. A parsed section is put in the static in-memory
 * map shared with the other sources, appended to the config center's list, and written to local
 * storage via ConfigStorage. A missing dependency, absent asset or bad JSON ends the call after
 * logging, with no hand-off to a next source.
 */
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.telbevia.game.deadlyracing.adp.ConfigStorage;
import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;
import com.telbevia.game.deadlyracing.util.AdLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过离线文件 获取广告配置
 */
public final class OfflineFileConfigSource extends ConfigSourceBase {
	public OfflineFileConfigSource(DeadlyracingConfigInterface configInterface) {
		super(configInterface);
	}

	/**
	 * Reads the whole stream line by line and rejoins the lines with "\n", so non-empty text
	 * always ends in a newline. The stream is closed in every case, and null is returned if
	 * reading or closing throws.
	 */
	private static String readStream(InputStream stream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				stream), 8192);

		String line;
		StringBuilder result = new StringBuilder();

		try {
			while ((line = reader.readLine()) != null) {
				result.append(line + "\n");
			}
		} catch (IOException e) {
			AdLog.e("AdsMOGO SDK",
					"Caught IOException in convertStreamToString()", e);
			return null;
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				AdLog.e("AdsMOGO SDK",
						"Caught IOException in convertStreamToString()", e);
				// A return inside finally overrides the normal return, so a failed close discards
				// any text already read.
				return null;
			}
		}

		return result.toString();
	}

	@Override
	public final void refreshConfig() {
		try {
			AdLog.v("AdsMOGO SDK", "read Offline File");
			if (configInterface == null) {
				AdLog.i("AdsMOGO SDK",
						"DeadlyracingConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
				return;
			}

			final WeakReference<Activity> weakReference = configInterface
					.getActivityReference();
			if (weakReference == null) {
				AdLog.e("AdsMOGO SDK", "weakReference is null");
				return;
			}

			final Activity activity = weakReference.get();
			if (activity == null) {
				AdLog.e("AdsMOGO SDK", "activity is null");
				return;
			}

			final DeadlyracingConfigCenter configCenter = configInterface
					.getDeadlyracingConfigCenter();
			if (configCenter == null) {
				AdLog.e("AdsMOGO SDK", "configCenter is null");
				return;
			}

			final String appId = configCenter.getAppid();
			final int adType = configCenter.getAdType();

			// open throws IOException when no such asset exists, which jumps to the outer catch
			// that logs a missing offline file; for example, app id "x" opens asset "x.config".
			final String result = OfflineFileConfigSource.readStream(activity
					.getAssets().open(appId + ".config"));

			// The interface, activity and config center are fetched again after the asset read,
			// and a null here stops the call before any parsing.
			if (configInterface == null) {
				AdLog.i("AdsMOGO SDK",
						"DeadlyracingConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
				return;
			}

			final WeakReference<Activity> freshReference = configInterface
					.getActivityReference();
			if (freshReference == null) {
				AdLog.e("AdsMOGO SDK", "weakReference is null");
				return;
			}

			final Activity freshActivity = freshReference.get();
			if (freshActivity == null) {
				AdLog.e("AdsMOGO SDK", "activity is null");
				return;
			}

			final DeadlyracingConfigCenter freshConfigCenter = configInterface
					.getDeadlyracingConfigCenter();
			if (freshConfigCenter == null) {
				AdLog.e("AdsMOGO SDK", "configCenter is null");
				return;
			}

			DeadlyracingConfigData configData = null;

			final String country_code = freshConfigCenter.getCountryCode();

			JSONObject adJsonObject;
			try {
				// A missing section makes getJSONObject throw JSONException, and a null country
				// code throws NullPointerException at equalsIgnoreCase; both are caught below and
				// end the call.
				final JSONObject json = new JSONObject(result);
				// 128 is the fullscreen ad type
				if (adType == 128) {
					// Only "cn", in any letter case, selects a _cn section; every other country
					// code, including an empty one, uses the _en section.
					if (country_code.equalsIgnoreCase("cn")) {
						adJsonObject = json.getJSONObject("fullscreen_cn");
					} else {
						adJsonObject = json.getJSONObject("fullscreen_en");
					}
				} else {
					if (country_code.equalsIgnoreCase("cn")) {
						adJsonObject = json.getJSONObject("banner_cn");
					} else {
						adJsonObject = json.getJSONObject("banner_en");
					}
				}
				if (!TextUtils.isEmpty(adJsonObject.toString())) {
					configData = ConfigStorage.parseConfig(adJsonObject.toString(),
							country_code);

					if (configData != null) {
						// The key joins app id, ad type and country code; app id "x", type 128 and
						// "cn" give "x128cn", the same key form that RamConfigSource and
						// RomConfigSource use.
						DeadlyracingConfigCenter.ramConfigs.put(appId + adType
								+ country_code, configData);

						freshConfigCenter.adsMogoConfigDataList
								.addConfigData(configData);
					}

					// Saving happens whether or not parseConfig returned an object, with the ad
					// type passed as text.
					ConfigStorage.saveConfig(freshActivity, appId,
							adType + "", country_code, adJsonObject.toString());

				}
			} catch (JSONException e) {
				AdLog.e(
						"AdsMOGO SDK",
						"Unable to parse response from JSON. This may or may not be fatal.",
						e);
				return;
			} catch (NullPointerException e) {
				AdLog.e(
						"AdsMOGO SDK",
						"Unable to parse response from JSON. This may or may not be fatal.",
						e);
				return;
			}
		} catch (IOException e) {
			AdLog.v("AdsMOGO SDK", "No Offline File");
			return;
		}
	}
}
