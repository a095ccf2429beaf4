/*
 * Keeps a per-app, per-key record of the last hour the code ran, and also maps network type
 * numbers to adapter class names, plus small standalone helpers. The record is the string
 * "<id>Delimiter<yyMMddHH>" and lives in two places: a SharedPreferences file and the name of an
 * empty marker file under MOGO_AUDIANCE on external storage. checkDailyMark reads the preference
 * first and falls back to the marker file through checkSdcardMark; writeMarkerFile keeps the file
 * in step with each new mark. getPlatformInfo fills an AdPlatformInfo from a switch on the type
 * number. The other methods are independent: MD5 digests, download start, emulator check, WebView
 * zoom controls, asset and JSON checks, and reading a package name from an APK file.
 */
package com.telbevia.game.deadlyracing.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.telbevia.game.deadlyracing.controller.service.UpdateService;
import com.telbevia.game.deadlyracing.model.AdPlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * NewApi is suppressed class-wide because disableZoomControls calls setDisplayZoomControls, which
 * it guards at runtime with an SDK_INT check.
 */
@SuppressLint("NewApi")
public class DeadlyracingUtilTool {

	static {
		new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
	}


	/**
	 * Returns 0 when the stored hour is current or later, and 1 when there is no usable mark or
	 * the clock reads an earlier day than the mark. It returns 2 for a later day and 3 for a later
	 * hour on the same day. Example: day part D, stored hour 9, current time D with hour 11 gives
	 * 3 and rewrites both stores. Being static synchronized, concurrent calls in one process run
	 * one at a time, so two threads cannot read the same mark and both rewrite it.
	 */
	public static synchronized int checkDailyMark(Context context, String key) {
		String packageName = GetUserInfo.getPackageName(context);
		// The id joins the package name, the caller's key and the MAC-based id with its colons
		// stripped. It names both the preference file and the folder on external storage, so each
		// key is tracked separately.
		String ad_id = packageName + key+ GetUserInfo.getIDByMAC(context).replaceAll(":", "");
		SharedPreferences preferences = context.getSharedPreferences(ad_id, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// An empty default stands for "never recorded in preferences", which sends control to the
		// external-storage copy.
		String m = preferences.getString("mark", "");
		int change = 0;
		if (TextUtils.isEmpty(m)) {
			change = 1;
			// When preferences were cleared but the marker file survived, checkSdcardMark recovers
			// the last hour from the file's name and also reseeds the preference.
			change=checkSdcardMark(ad_id,edit);
		} else {
			// The mark splits on the literal word into the stored id (parts[0]) and the 8-digit
			// stamp (parts[1]); the word has no regex metacharacters, so split treats it
			// literally.
			String [] parts = m.split("Delimiter");
			// The last two digits are the hour and the leading six are yyMMdd as an int. Because
			// each field has a fixed width, a larger int is always a later day within one century.
			int lastDay = Integer.parseInt(parts[1].substring(0, parts[1].length() - 2));
			int lastHour = Integer.parseInt(parts[1].substring(parts[1].length() - 2, parts[1].length()));

			// Uses the same pattern as getHourStamp, in the device's default time zone, so a time
			// zone change can move the current day behind the stored one.
			SimpleDateFormat format = new SimpleDateFormat("yyMMddHH");
			String stamp = format.format(new Date());

			int currentDay = Integer.parseInt(stamp.substring(0, stamp.length() - 2));
			int currentHour = Integer.parseInt(stamp.substring(stamp.length() - 2, stamp.length()));

			// A current day earlier than the stored one is treated like a fresh start, returning
			// 1, and the mark is reset to the current hour.
			if (currentDay < lastDay) {
				// 日期不对，更新m
				change = 1;
				// parts[0] is reused rather than the freshly built id, and the preference and the
				// marker file are rewritten together so both stores hold the same mark.
				edit.putString("mark", parts[0] + "Delimiter" + stamp);
				edit.commit();
				writeMarkerFile(ad_id, parts[0] + "Delimiter" + stamp);
				// sd卡，删文件夹，建新的
			} else if(currentDay > lastDay){
				// The day has advanced, so the code is 2 and the mark moves to the current hour.
				change = 2;
				// 日期已变,更新m
				edit.putString("mark", parts[0] + "Delimiter" + stamp);
				edit.commit();
				writeMarkerFile(ad_id, parts[0] + "Delimiter" + stamp);
				// sd卡，删文件夹，建新的
			}else{
				// Same day: only a strictly later hour counts as a change (3); equal or earlier
				// hours leave the preference alone.
				if(currentHour > lastHour){
					change = 3;
					// 同一天小时已变,更新m
					edit.putString("mark", parts[0] + "Delimiter" + stamp);
					edit.commit();
					writeMarkerFile(ad_id, parts[0] + "Delimiter" + stamp);
				}else{
				// The whole 8-digit stamps match, so the mark is unchanged but the marker file is
				// rewritten from it. This restores the file if the external folder was removed or
				// altered, and the result stays 0.
				if (Integer.parseInt(parts[1]) == Integer.parseInt(stamp)) {// 同一小时
					// 不该更新标识,更新sd卡
					writeMarkerFile(ad_id, m);

				} else {
					// 存储的小时晚于当前小时，不做处理
				}
			}
				}
		}
		// The result is one of 0, 1, 2 or 3; callers can tell a new day (2) apart from a new hour
		// on the same day (3).
		return change;
	}
	
	/**
	 * The parameter is the full per-key id from checkDailyMark, and it becomes the folder name
	 * under MOGO_AUDIANCE. Returns 1 unless a single existing
	 * marker file says otherwise, and always leaves a mark in the editor.
	 */
	private static int checkSdcardMark(String ad_id,SharedPreferences.Editor edit){
		// Starts at 1 so every branch that creates a fresh mark reports a first sighting without
		// setting the code again.
		int change = 1;
		// An empty path means no external storage is available; the else branch then seeds only
		// the preference.
		String sdcardPath = GetUserInfo.getSDcardPath();
		if(!TextUtils.isEmpty(sdcardPath)){
			String dir = sdcardPath + "/MOGO_AUDIANCE";// 先读取这个目录
			File mogoAudience = new File(dir);
			// The root folder is missing, so this is the first use on this storage: the root, the
			// id folder and a marker file are created in turn.
			if (!mogoAudience.exists()) {// 第一次运行我们的SDK
				mogoAudience.mkdir();// 创建本目录
				// 开始建本app的目录
				String packageDir = dir + "/" + ad_id;
				File packageFile = new File(packageDir);// 本app对应的文件夹
				packageFile.mkdir();// 建文件夹
				// 建本APP的文件夹中建标记文件
				String packageFile_path = packageDir + "/" + ad_id + "Delimiter" + getHourStamp();
				File markerFile = new File(packageFile_path);// 建该目录对应的文件标记
				try {
					// A failed createNewFile is only printed, and the preference is still written,
					// so later calls take the preference path.
					markerFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				edit.putString("mark", ad_id + "Delimiter" + getHourStamp());// 放入本地配置
				edit.commit();
			} else {// 这里包含第二次，单文件，多文件
				String packageDir = dir + "/" + ad_id;
				File packageFile = new File(packageDir);
				// The root exists, but this id has no folder yet, so the same folder, file and
				// preference set-up runs as for the first use.
				if (!packageFile.exists()) {// 第一次运行我们app，走这里
					packageFile.mkdir();// 建文件夹
					// 建本APP的文件夹中建标记文件
					String packageFile_path = packageDir + "/" + ad_id + "Delimiter" + getHourStamp();// 标记
					File markerFile = new File(packageFile_path);// 标记
					try {
						markerFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					edit.putString("mark", ad_id + "Delimiter" + getHourStamp());// 放入本地配置
					edit.commit();
				} else {// 文件夹存在
					// The number of files in the id folder decides the case: none, several, or
					// exactly one readable marker.
					File[] files = packageFile.listFiles();
					// An empty folder holds no mark to recover, so a fresh mark is stored, 1 is
					// returned, and writeMarkerFile puts a single marker back.
					if (files.length == 0) {// 文件夹为空，重建标记
						change = 1;
						String sp = ad_id + "Delimiter" + getHourStamp();
						edit.putString("mark", sp);// 放入本地配置
						edit.commit();
						writeMarkerFile(ad_id, sp);
					} else if (files.length > 1) {// 文件大于一个
						change = 1;
						// 这里不用删除，调用writeMarkerFile会删除的
						String sp = ad_id + "Delimiter" + getHourStamp();
						edit.putString("mark", sp);// 放入本地配置
						edit.commit();
						writeMarkerFile(ad_id, sp);
					} else { // 只有一个文件，此处分情况
						File file_day = files[0]; // 此文件夹下的M文件
						String fName = file_day.getName(); // 包名加M文件名
						// The marker file's name has the same "<id>Delimiter<yyMMddHH>" form as
						// the preference mark. parts[0] keeps the stored id rather than the current
						// one.
						String[] parts = fName.split("Delimiter");// 长度为2
						int lastDay = Integer.parseInt(parts[1].substring(0,parts[1].length() - 2)); // 存储的day，
						int lastHour = Integer.parseInt(parts[1].substring(parts[1].length() - 2,parts[1].length())); // 存储的小时time

						String stamp = getHourStamp();   // 当前的day与time
						int currentDay = Integer.parseInt(stamp.substring(
								0, stamp.length() - 2));
						int currentHour = Integer.parseInt(stamp.substring(
								stamp.length() - 2, stamp.length()));

						// The branches follow checkDailyMark's codes (1 earlier day, 2 later day,
						// 3 later hour, 0 otherwise). Here the last hour comes from the file name
						// instead of the preference.
						if (currentDay < lastDay) {// 当前day小于存储的，更改M
							change = 1;
							String sp = parts[0] + "Delimiter" + stamp;
							edit.putString("mark", sp);// 放入本地配置
							edit.commit();
							writeMarkerFile(ad_id, sp);
						} else if (currentDay > lastDay) {// 更改M
							change = 2;
							String sp = parts[0] + "Delimiter" + stamp;
							edit.putString("mark", sp);// 放入本地配置
							edit.commit();
							writeMarkerFile(ad_id, sp);
						} else{
							if(currentHour > lastHour){
								change = 3;
								String sp = parts[0] + "Delimiter" + stamp;
								edit.putString("mark", sp);// 放入本地配置
								edit.commit();
								writeMarkerFile(ad_id, sp);
							}else{
								// The equal hour copies the file name straight into the
								// preference, rebuilding the lost preference from external storage
								// without touching the file.
								if (Integer.parseInt(parts[1]) == Integer.parseInt(stamp)) {// 与存储的小时相等，同样的小时
									// 也是存储的M
									edit.putString("mark", fName);// 放入本地配置
									edit.commit();
									change = 0;
								} else {
									// 当前小时早于存储的小时
									change = 0;
								}
							}
						}
					}
				}
			}
		}else{//如果没取到sd卡路径
				// Without external storage, only the preference is seeded, and the method returns
				// 1.
				edit.putString("mark", ad_id + "Delimiter" + getHourStamp());// 放入本地配置
				edit.commit();
		}
		return change;
	}

	/**
	 * Builds a new AdPlatformInfo and sets, for each known type number, the type codes, flags and
	 * adapter class names held as plain strings. Fields a case does not assign are left as the new
	 * object holds them, and an unlisted type returns the object with nothing set here.
	 */
	public static AdPlatformInfo getPlatformInfo(int networkType) {
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + networkType);
		AdPlatformInfo adPlatformInfo = new AdPlatformInfo();
		// Type 2000 is handled before the switch and returns at once. Besides banner and
		// interstitial, it also fills the splash fields.
		if (networkType == 2000) {
			adPlatformInfo.bannerType = 1;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.DeadlyracingS2sAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 1;
			adPlatformInfo.interstitialApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.DeadlyracingItlAdapter";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.splashType = 1;
			adPlatformInfo.splashApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.DeadlyracingS2sAdapter";
			adPlatformInfo.splashSdkAdapter = "";
			return adPlatformInfo;
		}
		
		switch (networkType) {
		case 7:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GreystripeAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GreystripeInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 6:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MillennialAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MillennialInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 1:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GoogleServiceAdMobAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 12:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MdotMAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		// Five type numbers share one configuration through case fall-through. It is the only one
		// here that sets video, interstitial and splash fields together with the same adapter
		// names.
		case 9:
		case 27:
		case 45:
		case 48:
		case 54:
			adPlatformInfo.bannerType = 1;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.PublicCustomAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 1;
			adPlatformInfo.interstitialApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.PublicCustomInterstitialAdapter";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.videoType = 1;
			adPlatformInfo.videoApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.PublicCustomInterstitialAdapter";
			adPlatformInfo.videoSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.videoFlag = 1;
			adPlatformInfo.splashType = 1;
			adPlatformInfo.splashApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.PublicCustomAdapter";
			adPlatformInfo.splashSdkAdapter = "";
			break;
		case 18:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.InmobiSdkAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.InmobiInterstitialSdkAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 24:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.YoumiAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.YoumiInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 20:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.ZestAdzAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 22:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.WiyunAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		// This case gives both an API and an SDK class name for all four formats (banner,
		// interstitial, video, splash), each with type code 2.
		case 21:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AXdXCXhXiXnXaApiAdapter";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdChinaAdapter";
			adPlatformInfo.interstitialType = 2;
			adPlatformInfo.interstitialApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdChinaInterstitalAdapter";
			adPlatformInfo.videoType = 2;
			adPlatformInfo.videoApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
			adPlatformInfo.videoSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdChinaInterstitalAdapter";
			adPlatformInfo.splashType = 2;
			adPlatformInfo.splashApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdChinaSplashAdapter";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.videoFlag = 1;
			break;
		case 23:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.WoobooAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.WoobooInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 26:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.SmartMADAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.SmartMADInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 32:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AirAdAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 28:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdTouchAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 31:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MobiSageAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MobiSageInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.splashType = 0;
			adPlatformInfo.splashApiAdapter = "";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MobiSageSplashAdapter";
			break;
		case 30:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.VponCNAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.VponCNInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 29:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.DomobAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.DomobInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.splashType = 0;
			adPlatformInfo.splashApiAdapter = "";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.DomobSplashAdapter";
			break;
		case 34:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.LSenseAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.LSenseInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 107:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GuangDianTongAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GuangDianTongInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.splashType = 0;
			adPlatformInfo.splashApiAdapter = "";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GuangDianTongSplashAdapter";
			break;
		case 60:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AXdXuXuAdapter";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdAduuAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdAduuInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.splashType = 0;
			adPlatformInfo.splashApiAdapter = "";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdAduuSplashAdapter";
			break;
		case 36:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AppMediaAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 40:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.IZPAdAdapter";
			adPlatformInfo.interstitialType = 1;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 50:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.FXrXaXcXtXaXlAdapter";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.FractalSDKAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.FractalInterstitialSDKAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 39:
			adPlatformInfo.bannerType = 1;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AnMobAPIAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 35:
			adPlatformInfo.bannerType = 1;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.SXmXaXaXtXoAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 33:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AXdXwXoApiAdapter";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdwoAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdwoInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.splashType = 0;
			adPlatformInfo.splashApiAdapter = "";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdwoSplashAdapter";
			break;
		case 46:
			adPlatformInfo.bannerType = 1;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.LXmXMXoXbAPIAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 1;
			adPlatformInfo.interstitialApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 75:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GuoMengAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.GuoMengInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 115:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.BeiJingMobileApiAdapter";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.BeiJingMoblieAdAdapter";
			adPlatformInfo.interstitialType = 2;
			adPlatformInfo.interstitialApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.BeiJingMobileInterstitialApiAdapter";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 110:
			adPlatformInfo.bannerType = 1;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.RenrenApiAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 1;
			adPlatformInfo.interstitialApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.RenrenInterstitialApiAdapter";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 108:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AdsameApiAdapter";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdsameAdapter";
			adPlatformInfo.interstitialType = 1;
			adPlatformInfo.interstitialApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AdsameInterstitialApiAdapter";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.splashType = 0;
			adPlatformInfo.splashApiAdapter = "";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdsameSplashAdapter";
			break;
		case 66:
			adPlatformInfo.bannerType = 1;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.APIAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		// Types 81, 82 and 83 are configured identically: type code 3 with every adapter name
		// empty and the interstitial flag set.
		case 81:
			adPlatformInfo.bannerType = 3;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 3;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 82:
			adPlatformInfo.bannerType = 3;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 3;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 83:
			adPlatformInfo.bannerType = 3;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 3;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 70:
			adPlatformInfo.bannerType = 1;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.AXdXfXoXnXiXcAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 53:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MobWINAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 55:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AlimamaAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AlimamaInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 56:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.WeiQianAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.WeiQianInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 69:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MomarkAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 79:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.PunchBoxAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.PunchBoxInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 74:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.ChartboostInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 89:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.LeadboltAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 47:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.ZhidianAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 67:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.JuDianAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 99:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdarriveAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdarriveInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			adPlatformInfo.splashType = 0;
			adPlatformInfo.splashApiAdapter = "";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdarriveSplashAdapter";
			break;
		case 85:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.LomarkAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.LomarkInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 62:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.UmengWWWAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 90:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.MobFoxBannerApiAdapter";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MobFoxBannerAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MobFoxInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 104:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.OtomodAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.OtomodInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			adPlatformInfo.splashType = 0;
			adPlatformInfo.splashApiAdapter = "";
			adPlatformInfo.splashSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.OtomodSplashAdapter";
			break;
		case 57:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdAderInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		// Only the banner fields are set for this type; the interstitial, video and splash fields
		// keep their initial values.
		case 106:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.IiSenseAdapter";
			break;
		case 63:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MidiAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MidiInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 114:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AdWalkerInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 80:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.PingCooAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.PingCooInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 77:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.YJFAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.YJFInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 88:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.MixInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 145:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.ZMediaAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.ZMediaInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 135:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.YuanChuangAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.YuanChuangInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		// This type fills only the video fields and leaves the banner and interstitial fields
		// unset.
		case 92:
			adPlatformInfo.videoType = 0;
			adPlatformInfo.videoApiAdapter = "";
			adPlatformInfo.videoSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.VungleVideoAdapter";
			adPlatformInfo.videoFlag = 0;
			break;
		case 59:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.AllYesAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		case 95:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.HaoBaiAdapter";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			adPlatformInfo.interstitialFlag = 0;
			break;
		case 44:
			adPlatformInfo.bannerType = 0;
			adPlatformInfo.bannerApiAdapter = "";
			adPlatformInfo.bannerSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.BaiduJsonAdapter";
			adPlatformInfo.interstitialType = 2;
			adPlatformInfo.interstitialApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.BaiDuInterstitialApiAdapter";
			adPlatformInfo.interstitialSdkAdapter = "com.telbevia.game.deadlyracing.adp.sdk.BaiduInterstitialAdapter";
			adPlatformInfo.interstitialFlag = 1;
			break;
		case 91:
			adPlatformInfo.bannerType = 2;
			adPlatformInfo.bannerApiAdapter = "com.telbevia.game.deadlyracing.adp.a2.MojivaAdapter";
			adPlatformInfo.bannerSdkAdapter = "";
			adPlatformInfo.interstitialType = 0;
			adPlatformInfo.interstitialApiAdapter = "";
			adPlatformInfo.interstitialSdkAdapter = "";
			break;
		// Unknown types fall through unchanged; callers get a non-null object whose fields were
		// not filled by this method.
		default:
			break;
		}
		return adPlatformInfo;
	}

	/**
	 * Returns 8 digits, two each for year, month, day and hour. A new SimpleDateFormat is made per
	 * call because that class is not safe to share between threads.
	 */
	private static String getHourStamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHH");
		String stamp = format.format(new Date());
		return stamp;
	}

	/**
	 * Leaves the id folder holding exactly one empty file whose name is the given mark. Later
	 * single-file reads in checkSdcardMark therefore parse this mark. mkdir does not create
	 * parents, so the root is ensured first.
	 */
	private static void writeMarkerFile(String ad_id, String marker) {
		String sdcardPath = GetUserInfo.getSDcardPath();
		String dir = /* 先读取这个目录 */sdcardPath + "/MOGO_AUDIANCE";
		File mogoAudience = new File(dir);
		if (!mogoAudience.exists()) {
			mogoAudience.mkdir();
		}

		String packageDir = dir + "/" + ad_id;
		File packageFile = new File(packageDir);
		if (!packageFile.exists()) {
			packageFile.mkdir();
			// The marker string must be a valid file name, which holds for the
			// "<id>Delimiter<stamp>" form as long as the id has no path separator.
			String packageFile_path = packageDir + "/" + marker;// 即M文件
			File markerFile = new File(packageFile_path);
			try {
				markerFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// deleteRecursively removes everything inside the folder but not the folder itself, so
			// the following mkdir finds it already there and the new marker is the only entry.
			deleteRecursively(packageFile);
			packageFile.mkdir();
			String packageFile_path = packageDir + "/" + marker;
			File markerFile = new File(packageFile_path);
			try {
				markerFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes a plain file directly. For a directory, each child is emptied recursively before it
	 * is deleted, because File.delete fails on a non-empty directory. The directory passed in is
	 * emptied but kept.
	 */
	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			for (File f : listFiles) {
				deleteRecursively(f);
				f.delete();
			}

		} else {
			file.delete();
		}
	}

	/**
	 * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex characters, two per digest
	 * byte. It returns null if MD5 or UTF-8 is unavailable, and a null input throws from getBytes.
	 */
	public static String md5Hex(String s) {
		String hash = null;
		try {
			MessageDigest alg = MessageDigest.getInstance("MD5");
			alg.reset();
			alg.update(s.getBytes("UTF-8"));
			byte messageDigest[] = alg.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)

			{
				// Masking with 0xFF turns a negative byte into 0–255 (-1 becomes 255, "ff"). A
				// byte below 16, such as 0x0a, gives the one-character "a" and is padded to "0a"
				// so every byte takes two characters.
				if (Integer.toHexString(
						messageDigest[i] & 0x00FF).length() == 1)
					hexString.append("0").append(
							Integer.toHexString(0xFF & messageDigest[i]));

				else
					hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			}

			hash = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hash;
	}

	/**
	 * adType and adUrl are not used. The download starts with promptInstall 0 and no package or
	 * extra URLs, so none of the optional extras are attached.
	 */
	public static void downloadAPK(int adType, String adUrl, String downloadUrl, String appName, Context context) {
		startUpdateDownload(0, downloadUrl, appName, context, null, null, null, null);
	}

	/**
	 * Does nothing when the context is null. An empty or null link shows an error toast, and a
	 * valid link shows a toast with the title and starts UpdateService. The intent always carries
	 * promptInstall, the title and the link.
	 */
	public static void startUpdateDownload(int promptInstall, final String mogo_link, String mogo_title, Context activity, String pkg, String iurl, String rurl, String durl) {
		if (activity != null) {
			if (mogo_link != null && !mogo_link.equals("")) {
				Toast.makeText(activity, "\"" + mogo_title + "\"开始下载", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity, UpdateService.class);
				intent.putExtra("promptInstall", promptInstall);
				intent.putExtra("mogo_title", mogo_title);
				intent.putExtra("mogo_link", mogo_link);
				// If any one of the four optional values is non-empty, all four are attached,
				// including the null ones, so the service sees the keys together.
				if (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl)
						|| !TextUtils.isEmpty(pkg)) {
					intent.putExtra("durl", durl);
					intent.putExtra("iurl", iurl);
					intent.putExtra("rurl", rurl);
					intent.putExtra("pkg", pkg);
				}
				// startService only reaches UpdateService if it is declared as a service in the
				// app's manifest; the Toast has already been shown before this call.
				activity.startService(intent);
			} else {
				Toast.makeText(activity, "\"" + mogo_title + "\"下载地址存在异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Looks up two classes of an optional ad library by name. An absent first class is ignored
	 * silently, while a present first class without the second leads to warning logs. The dialog
	 * is shown only when the activity is live and isEmulator is true.
	 */
	public static void checkBaiduSdkVersion(Activity activity) {
		try {
			Class<?> forName = Class.forName("com.baidu.mobads.AdView");
			if (forName != null) {
				try {
					// The inner catch takes any Exception, including ClassNotFoundException, so
					// only a missing second class reaches the warnings.
					forName = Class.forName("com.baidu.mobads.AdService");
				} catch (Exception e) {
					Log.e("AdsMOGO SDK", "您使用的百度SDK不是最佳版本。");
					Log.e("AdsMOGO SDK", "建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
					Log.e("AdsMOGO SDK", "此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
					Log.e("AdsMOGO SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
					Log.e("AdsMOGO SDK", "The Baidu SDK you are using is not the optimum one.");
					Log.e("AdsMOGO SDK", "An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance.");
					if (activity != null) {
						try {
							if (!activity.isFinishing()) {
								// Gating on isEmulator means a real device only gets the log
								// lines, never the dialog.
								if (isEmulator(activity)) {
									AlertDialog.Builder builder = new AlertDialog.Builder(activity);
									builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载"
											+ "(即芒果SDK中附带)的百度SDK，此SDK是百度与芒果技术联调测试通过后"
											+ "双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP"
											+ "稳定运行。").setTitle("提示").setPositiveButton("确认",
											new PositiveButtonListener()).setNegativeButton("取消",
											new NegativeButtonListener());
									AlertDialog ad = builder.create();
									// A TYPE_SYSTEM_ALERT window lets the dialog show above other
									// windows. Any exception from creating or showing it is
									// swallowed by the empty catch below.
									ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
									ad.show();
								}
							}
						} catch (Exception es) {
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * 判断是不是模拟器
	 * 
	 * @return 是模拟器反回true
	 */
	public static boolean isEmulator(Context context) {
		// Defaults to false and stays false if any exception is thrown, for example when reading
		// the device id is refused without phone-state permission.
		boolean isEmulator = false;
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String deviceId = telephony.getDeviceId();
			// A device id equal to the fixed string checked here counts as an emulator. A null or
			// different id falls back to comparing Build.MODEL with the two emulator model names.
			if (null != deviceId && deviceId.equals("000000000000000")) {
				isEmulator = true;
			} else {
				isEmulator = Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
			}
		} catch (Exception e) {

		}
		return isEmulator;
	}

	// 去除 web 中的缩放按钮
	@SuppressLint("NewApi")
	public static void disableZoomControls(WebSettings webViewSetting, WebView webView) {
		// From Honeycomb on, the public setting hides the zoom buttons. Older versions use
		// reflection instead: WebView's private field is replaced with a new ZoomButtonsController
		// whose controls are set to GONE.
		boolean isDisableSuccess = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webViewSetting.setDisplayZoomControls(false);
			isDisableSuccess = true;
		}
		if (!isDisableSuccess) {
			try {
				// If the field does not exist on this platform build, NoSuchFieldException is
				// printed and the WebView is left unchanged.
				Field field = WebView.class.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);
				mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
				try {
					field.set(webView, mZoomButtonsController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns an open stream over the asset, or null if it cannot be opened. The caller must check
	 * for null and close the stream.
	 */
	public static InputStream openAssetStream(Context context, String path) {
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open(path);
		} catch (IOException e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
		}
		return is;
	}

	/*
	 * 判断是否是RTS配置返回的
	 */
	public static boolean isRtsConfig(String content) {
		// True only when the content parses as a JSON object with a top-level "rts" key. Null,
		// empty or malformed text lands in the catch and gives false.
		boolean b = false;
		try {
			JSONObject jsonobject = new JSONObject(content);

			if (jsonobject.has("rts")) {
				b = true;
			}

		} catch (Exception e) {
			b = false;
		}
		return b;
	}

	/**
	 * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters, or an
	 * empty string for null or empty input. For ASCII input this matches md5Hex.
	 */
	public static String convertToHex(String str) {
		MessageDigest md;
		String result = "";
		try {
			if (!TextUtils.isEmpty(str)) {
				// This one input is returned without hashing, repeated twice plus two characters.
				// It is 15 + 15 + 2 = 32 characters long, the same length as a digest.
				if (str.equals("000000000000000")) {
					return str+str+"00";
				}
				byte b[] = str.getBytes();
				md = java.security.MessageDigest.getInstance("MD5");
				byte[] mds = md.digest(b);
				StringBuffer hexValue = new StringBuffer();
				for (int i = 0; i < mds.length; i++) {
					int val = mds[i];
					// Bytes are signed, so adding 256 maps -16 to 240 ("f0"). Values below 16 get
					// a leading zero so each byte gives exactly two characters.
					if (val < 0) {
						val = 256 + val;
					}
					if (val < 16) {
						hexValue.append("0");
					}
					hexValue.append(Integer.toHexString(val));
				}
				result = hexValue.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Hashes the default-charset bytes with MD5, then maps each 4-bit half of every digest byte
	 * through the digits table instead of standard hex. The 16 bytes give 32 characters, and the
	 * result is null if MD5 is unavailable.
	 */
	public static String encrypt(String str){
        byte[] strTemp = str.getBytes();  
        char[] digits = {'9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8', '7', '2', 'a', '5', 'f', '4'};
        String rs = null;
        MessageDigest mdTemp;
        try {  
            mdTemp = MessageDigest.getInstance("MD5");  
            mdTemp.update(strTemp);  

            byte[] md16 = mdTemp.digest();    
            int j = 0;
            char hexChars[] = new char[32];
            for (int i = 0; i < 16; i++) {  
                byte byte0 = md16[i];  
                // The byte is sign-extended before the shift, so for -1 the expression >>> 4 gives
                // 0x0FFFFFFF. The & 0xf keeps it to index 15, and without the mask the index would
                // be far out of range.
                hexChars[j++] = digits[byte0 >>> 4 & 0xf];
                hexChars[j++] = digits[byte0 & 0xf];   
            }  
            rs=new String(hexChars);
        } catch (NoSuchAlgorithmException e1) {      
        }
        return rs;
    }  
	
	/**
	 * Reads the package name from an APK file that is not installed, or returns null when the
	 * platform cannot parse the archive. Only the package name is used, although activity
	 * information is also requested.
	 */
	public static String getApkPackageName(Context context, String apkPath){
		String apkName =null;
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if(info != null){
            ApplicationInfo appInfo = info.applicationInfo;
            apkName = appInfo.packageName;  //得到apk的包名
        }
        return apkName;
	}
}
