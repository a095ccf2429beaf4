/*
 * Checks for a newer app version. The public check methods set a manual-or-automatic flag and
 * start a CheckUpdateTask with this instance on a new thread. The package-private helpers build a
 * randomized update URL, fetch JSON over HTTP, parse it into UpdateInfo, and read or store the
 * time of the last check in SharedPreferences. Because the fields are package-private, other
 * classes in this package can reach the activity, listener, flag and preference name.
 * buildDeviceId assembles a fixed-format identifier from the IMEI and the MAC address.
 */
package com.telbevia.game.deadlyracing.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telbevia.game.deadlyracing.controller.listener.DeadlyracingUpdateListener;
import com.telbevia.game.deadlyracing.model.obj.UpdateInfo;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 应用更新检查
 *
 */
public class DeadlyracingAppUpdateRemind{

	/**
	 * 是否手动检查更新
	 */
	boolean manualCheck;

	/**
	 * 与网络请求相关的Handler
	 */
	Handler handler = new UpdateHandler(this);

	/**
	 * 当前Activity句柄
	 */
	Activity activity;

	/**
	 * Update listener
	 */
	DeadlyracingUpdateListener updateListener;

	/**
	 * 记录更新时间的SharedPreferences文件名
	 */
	String prefsName;

	String updateMessage;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            当前Activity
	 * @param prefsName
	 *            记录更新时间的文件名
	 */
	public DeadlyracingAppUpdateRemind(Activity activity, String prefsName) {
		this.activity = activity;
		this.prefsName = prefsName;
	}

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            当前Activity
	 * @param updateListener
	 *            用户注册的用于更新的监听器
	 */
	public DeadlyracingAppUpdateRemind(Activity activity, String prefsName,
			DeadlyracingUpdateListener updateListener) {
		// Delegates to the two-argument constructor, so activity and prefsName are set exactly as
		// there before the listener is stored.
		this(activity, prefsName);
		this.updateListener = updateListener;
	}

	/**
	 * Builds the device id: the IMEI (if permitted) padded with "0" to 15
	 * characters, followed by the MAC address without colons.
	 * 
	 * @param context
	 * @return
	 */
	static String buildDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer sb = new StringBuffer();
		try {
			if (GetUserInfo.isPermission(context,
					"android.permission.READ_PHONE_STATE")) {
				// If the permission is held but getDeviceId returns null, StringBuffer appends the
				// text "null", which the final replace turns into "0000".
				sb.append(telephonyManager.getDeviceId());
			}

			// Pads to at least 15 characters; an IMEI that is already 15 or longer is left
			// unchanged.
			while (sb.length() < 15) {
				sb.append("0");
			}

			String macid = GetUserInfo.getIDByMAC(context);
			// A missing MAC becomes twelve zeros, so with neither the phone permission nor a MAC
			// the result is 27 zeros.
			sb.append(TextUtils.isEmpty(macid) ? "000000000000" : macid
					.replace(":", ""));
		} catch (Exception e) {
			e.printStackTrace();
			L.w("AdsMOGO SDK", "Failed to take mac as IMEI");
		}
		
		// Worked example: a null IMEI gives "null" plus 11 padding zeros, and the replace turns
		// that into 15 zeros before the MAC part. If an exception is thrown midway, whatever was
		// appended so far is returned.
		return sb.toString().replace("null", "0000");
	}

	/**
	 * 当前网络类型: "1" 移动网络, "2" WiFi, 其他为 "0"
	 */
	String getNetworkType(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the result is "0", and types other than mobile and WiFi, such as
		// Ethernet, also fall through to "0".
		if (networkInfo != null) {
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				return "1";
			}
			if (type == ConnectivityManager.TYPE_WIFI) {
				return "2";
			}
		}
		return "0";
	}

	/**
	 * 与AD MOGO通信获取更新信息
	 * 
	 * @param url
	 *            更新请求地址
	 */
	private static String httpGet(String url) {
		// Returns null unless the response has an entity with status 200. A 200 body equal to
		// ["empty"] once newlines are removed is also turned into null. On an exception, the
		// method returns whatever json already holds, which is null if the body had not yet been
		// read.
		String json = null;
		HttpGet get;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			L.i("AdsMOGO SDK", "update get url:" + url);
			get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			L.d("AdsMOGO SDK", response.getStatusLine().toString());
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				int code = response.getStatusLine().getStatusCode();
				if (code == HttpStatus.SC_OK) {
					L.v("AdsMOGO SDK", "updata StatusCode 200");
					json = EntityUtils.toString(entity);
					L.i("AdsMOGO SDK", "update Json:" + json);
					if (json.replace("\n", "").equals("[\"empty\"]")) {
						L.e("AdsMOGO SDK", "updata return null");
						return null;
					}
				} else {
					L.e("AdsMOGO SDK", "updata StatusCode not 200");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "httpGet Exception msg is " + e.getMessage());
		}
		return json;
	}

	/**
	 * 解析Update的json string, 并返回已解析的UpdateInfo.
	 * 
	 * @param String
	 *            jsonString 服务器返回的update信息，JSON格式.
	 * 
	 * @return UpdateInfo 解析后的updateInfo对象.
	 */
	final UpdateInfo parseUpdateJson(String jsonString) {
		// A null input, such as a failed httpGet result, short-circuits to null before any
		// parsing.
		if (jsonString == null) {
			L.e("AdsMOGO SDK",
					"DeadlyracingAppUpdateRemind jsonString is null");
			return null;
		}
		UpdateInfo updateInfo = null;
		try {
			// pk, vnu, des, url, vna and dt are required. If any is missing or has the wrong type,
			// the outer catch discards the whole object and returns null.
			JSONObject jsonObject = new JSONObject(jsonString);
			L.v("AdsMOGO SDK", "parseUpdateJsonString");
			updateInfo = new UpdateInfo();
			updateInfo.packageName = jsonObject
					.getString("pk");
			updateInfo.versionCode = jsonObject
					.getInt("vnu");
			updateInfo.description = jsonObject
					.getString("des");
			updateInfo.download_url = jsonObject
					.getString("url");
			updateInfo.version = jsonObject
					.getString("vna");
			updateInfo.date = jsonObject.getString("dt");
			// ut is optional: if it is missing or not an int, the error is logged and the field
			// keeps its default value.
			try {
				updateInfo.ut = jsonObject.getInt("ut");
			} catch (Exception e) {
				L.e("AdsMOGO SDK","update err>" + e);
			}
			// 获取应用程序的名称
			try {
				// The label comes from this package's metadata. Only NameNotFoundException is
				// caught here, so a null activity throws a NullPointerException that the outer
				// catch turns into a null result.
				updateInfo.appName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.loadLabel(activity.getPackageManager()).toString();
			} catch (PackageManager.NameNotFoundException e) {
				L.e("AdsMOGO SDK","update err>" + e);
			}
		} catch (Exception e) {
			updateInfo = null;
			L.e("AdsMOGO SDK",
					"Caught JSONException in parseUpdateJsonString()", e);
		}
		return updateInfo;
	}

	/**
	 * 随机选取顶级域名拼出更新请求地址
	 */
	String getUpdateUrl() {
		// nextDouble lies in [0,1), so the index stays within 0..size-1; with four domains, 0.9
		// gives 3.6, which truncates to 3.
		int index = (int) (new Random().nextDouble() * DeadlyracingRequestDomain.getThirdDomains().size());
		return DeadlyracingRequestDomain.firstCfgDomain + DeadlyracingRequestDomain.getSecondDomain()
				+ DeadlyracingRequestDomain.getThirdDomains().get(index) + DeadlyracingRequestDomain.urlUpdate;
	}

	/**
	 * 上次检查更新的时间
	 */
	long getLastUpdateTime() {
		// Returns 0 when there is no activity or preference name, or when no time was ever saved,
		// so a first run looks as if the last check happened at epoch zero.
		return activity != null && prefsName != null
				? activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("mogo_update_time", 0L) : 0L;
	}

	/**
	 * 记录本次检查更新的时间
	 */
	void saveUpdateTime() {
		if (activity != null && prefsName != null) {
			// commit writes synchronously, so a getLastUpdateTime call right after it sees the new
			// value.
			SharedPreferences.Editor editor = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
			editor.putLong("mogo_update_time", System.currentTimeMillis());
			editor.commit();
		}
	}

	/**
	 * 检查更新,提醒用户是否下载更新新版本应用
	 */
	public void checkUpdate() {
		// The flag is written before Thread.start, and start guarantees the new thread sees that
		// write.
		manualCheck = false;

		new Thread(new CheckUpdateTask(this)).start();
	}

	public void manualCheckUpdate() {
		// Behaves like checkUpdate but marks the check as user-initiated; calling either method
		// twice starts two threads that share this instance and its flag.
		manualCheck = true;

		new Thread(new CheckUpdateTask(this)).start();
	}

	/**
	 * 设置监听器UpdateListener
	 * 
	 * @param updateListener
	 *            用户注册的用于更新的监听器
	 */
	public void setUpdateListener(DeadlyracingUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

}
