/*
 * Holds process-wide purchase session settings in static fields that the task thread and handler
 * read and write. A caller sets the context, app ids, fee code, user id and sequence.
 * buildTransactionId then joins a time token with base-36 forms of those numbers and the device
 * IMEI and IMSI. tryLock and unlock form a flag lock keyed by an id, and unlock also clears the
 * session. initScreen sizes and locates dialog assets from the display. Methods that query system
 * services need setContext first.
 */
package mm.sms.purchasesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mm.sms.purchasesdk.fingerprint.IdentifyApp;
import mm.sms.purchasesdk.ui.ConfigResources;

public class PurchaseConfig {
	private static Boolean sdkEnabled = true;

	private static Context mContext;

	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	private static Boolean silent = false;
	private static Boolean reportFlag = false;

	private static String sequence = "";
	private static String smsPort = "15985";
	private static String cpParam = null;

	private static String transactionId = "";

	private static String feeCode = "";

	private static String appId = "";
	private static String appKey = "";
	public static int lockId = -1;
	private static boolean locked = false;

	public static Boolean debugFlag = false;

	private static String extraSign = "";

	private static int retryCount = 3;
	private static String userId = "0000000000";

	private static String imsi = "";
	private static String imei = "";

	private static String version = "1.2.3";

	/**
	 * Shared status of the current step; -1 is the reset value written before each step and at
	 * init.
	 */
	private static int statusCode = -1;

	private static Boolean pendingFlag = false;

	public static String sdkVersion = Build.VERSION.SDK;
	public static String deviceModel = Build.MODEL;

	private static int channel = 1;

	private static String extraInfo = "";

	private static boolean sendConfirm = true;
	private static int timeout = 30;
	private static int state = 0;

	private static String serviceId = "";

	private static boolean initialized = false;

	public static String getAppId() {
		return appId;
	}

	public static void setServiceId(final String servId) {

		serviceId = servId;

	}

	public static void setAppIds(final String appid, final String appKey) {
		PurchaseConfig.appId = appid;
		PurchaseConfig.appKey = appKey;
	}

	public static String getSmsPort() {
		return smsPort;
	}

	public static void setStatusCode(final int code) {
		statusCode = code;
	}

	/**
	 * testMode chooses between two fixed destination numbers.
	 */
	public static String getDestAddress() {
		String address;
		if (testMode) {
			LogUtil.debug("MMWelteVan", " getDestAddress ");
			address = "1252013612878427";
		} else {
			address = "1065842410";
		}

		return address;
	}

	public static String getExtraInfo() {
		return extraInfo;
	}

	public static String getReserved() {
		return "";
	}

	public static int getChannel() {
		return channel;
	}

	public static boolean testMode = false;

	public static void setChannel(final int channel) {
		PurchaseConfig.channel = channel;
	}

	public static int getState() {
		return state;
	}

	public static String getSdkType() {
		return "SMS";
	}

	public static void setUserId(final String userId) {
		PurchaseConfig.userId = userId;
	}

	/**
	 * Whitespace-only input is stored as null, so getCpParam then returns null rather than a blank
	 * string. A null argument throws from trim.
	 */
	public static void setCpParam(final String cpParam) {
		if (cpParam.trim().length() == 0) {
			PurchaseConfig.cpParam = null;
		} else {
			PurchaseConfig.cpParam = cpParam;
		}
	}

	public static String getUserId() {
		return userId;
	}

	public static int getTimeout() {
		return timeout;
	}

	public static void setSdkEnabled(final Boolean sdkEnabled) {
		PurchaseConfig.sdkEnabled = sdkEnabled;
	}

	public static String getServiceId() {
		return serviceId;
	}

	public static boolean isSendConfirm() {
		return sendConfirm;
	}

	public static Boolean getSilent() {
		return silent;
	}

	/**
	 * Clears per-session fields and sets silent to true. App ids, fee code, user id and
	 * transaction id keep their values.
	 */
	public static void clearSession() {

		mContext = null;
		PurchaseConfig.extraInfo = "";
		channel = 1;
		PurchaseConfig.sequence = "";
		silent = true;
		pendingFlag = false;
		reset();
	}

	/**
	 * Sets the transaction id to a fresh time token. It then base-36 encodes the fee code, user
	 * id, sequence, IMEI and IMSI after stripSymbols. Each stripped value must parse as a long: an
	 * empty result, such as the default empty sequence, or one outside long range throws
	 * NumberFormatException. Example: the default user id 0000000000 parses to 0 and encodes as 0.
	 */
	public static String buildTransactionId() {
		final String feeCode = PurchaseConfig.getFeeCode();
		PurchaseConfig.setTransactionId(PurchaseConfig.getTimeToken());
		return IdentifyApp.generateTransactionID(
				PurchaseConfig.getTransactionId(),
				toBase36(Long.parseLong(stripSymbols(feeCode))),
				toBase36(Long.parseLong(stripSymbols(PurchaseConfig.getUserId()))),
				toBase36(Long.parseLong(stripSymbols(PurchaseConfig.getSequence()))),
				toBase36(Long.parseLong(stripSymbols(PurchaseConfig.getImei()))),
				toBase36(Long.parseLong(stripSymbols(PurchaseConfig.getImsi()))),
				PurchaseConfig.getAppKey());
	}

	public static void setContext(final Context context) {
		PurchaseConfig.mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	public static String setSequence(final String sequence) {
		PurchaseConfig.sequence = sequence;

		return PurchaseConfig.sequence;
	}

	public static String getSequence() {

		return sequence;
	}

	public static void setSilent(final Boolean silent) {
		PurchaseConfig.silent = silent;
	}

	public static void setReportFlag(final Boolean report) {
		PurchaseConfig.reportFlag = report;
	}

	public static Boolean getReportFlag() {
		return reportFlag;
	}

	/**
	 * With the report flag set, overwrites the stored fee code with a fixed value, which remains
	 * after the flag is cleared.
	 */
	public static String getFeeCode() {
		if (getReportFlag()) {
			feeCode = "99999999";
		}

		return feeCode;
	}

	public static Boolean getSdkEnabled() {
		return sdkEnabled;
	}

	public static int getRetryCount() {
		return retryCount;
	}

	public static void setRetryCount(final int count) {
		retryCount = count;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getWelcomeMessage() {
		return "尊敬的用户，欢迎使用中国移动手机话费支付，您的支付请求将通过短信加密方式发送给中国移动支付系统。支付成功后，您可登陆mm.10086.cn或拨打10086查询购买记录。 ";
	}

	/**
	 * Returns true when the lock is already held, meaning the caller did not get it. Returns false
	 * when this call takes the lock and records aId. Synchronized on the class together with
	 * unlock.
	 */
	public static synchronized boolean tryLock(final int aId) {

		LogUtil.info("MMWelteVan", " lock =  " + aId);

		LogUtil.info("MMWelteVan", " mLocked =  " + locked);

		if (locked) {
			LogUtil.info("MMWelteVan", " lock true");
			return true;
		} else {
			locked = true;
			lockId = aId;
			LogUtil.info("MMWelteVan", " lock false");
			return false;
		}

	}

	public static void setState(final int state) {
		PurchaseConfig.state = state;
	}

	public static int getStatusCode() {
		return statusCode;
	}

	public static void setExtraSign(final String exsign) {
		extraSign = exsign;
	}

	public static void setExtraInfo(final String exinfo) {
		extraInfo = exinfo;
	}

	public static String getCpParam() {
		return cpParam;
	}

	/**
	 * Emits digits least significant first by repeated division by 36, then reverses them.
	 * Example: 100 gives remainder 28 ('S'), then 2, so "S2" reverses to "2S". Zero yields "0"
	 * because the first digit is emitted before the loop.
	 */
	public static String toBase36(final long t) {
		long tt;
		final long baseLen = 36;
		String result;

		LogUtil.info("MMWelteVan", "t10=  " + t);
		tt = t;
		LogUtil.info("MMWelteVan", "tt=  " + tt);

		result = "" + toBase36Digit(t % baseLen);

		tt /= baseLen;

		while (tt > 0) {
			result += toBase36Digit(tt % baseLen);

			tt /= baseLen;

		}

		final StringBuffer reresult = new StringBuffer(result);

		reresult.reverse();
		LogUtil.info("MMWelteVan", "result=  " + result);
		LogUtil.info("MMWelteVan", "reresult=  " + reresult);
		LogUtil.info("MMWelteVan", "result.length()=  " + result.length());
		return reresult.toString();

	}

	private static void reset() {
		ConfigResources.scale = 1f;
	}


	/**
	 * Values 10 to 35 become 'A' to 'Z' by adding 0x37, since 10 + 0x37 is 0x41, 'A'. Smaller
	 * values stay as decimal text.
	 */
	public static String toBase36Digit(final long t) {

		String tvalue;

		if (t >= 10) {
			tvalue = String.valueOf((char) (0x37 + t));
		} else {
			tvalue = "" + t;

		}

		return tvalue;

	}

	/**
	 * Seconds elapsed since a fixed epoch parsed in the default time zone, in base 36. If parsing
	 * failed, the epoch stays at the current time and the token is about "0".
	 */
	public static String getTimeToken() {
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date epoch = new Date();

		try {
			epoch = formatter.parse("2010-01-01 0:0:0");
		} catch (final ParseException e) {
			e.printStackTrace();
		}

		return toBase36(
				(new Date().getTime() - epoch.getTime()) / 1000L);
	}

	/**
	 * Same count as getTimeToken, in decimal.
	 */
	public static String getElapsedSeconds() {
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date epoch = new Date();

		try {
			epoch = formatter.parse("2010-01-01 0:0:0");
		} catch (final ParseException e) {
			e.printStackTrace();
		}

		return "" + ((new Date().getTime() - epoch.getTime()) / 1000L);
	}

	/**
	 * Queries TelephonyManager on every call and caches the result in the field. A null or empty
	 * id falls back to a fixed value. mContext must be set.
	 */
	public static String getImei() {
		imei = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		LogUtil.log(0, "MMWelteVan", "mImei-->" + imei);
		if (imei == null || imei.equals("")) {
			imei = "10086";
		}
		return imei;
	}

	/**
	 * Same pattern as getImei, for the subscriber id.
	 */
	public static String getImsi() {
		imsi = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();

		if (imsi == null || imsi.equals("")) {
			imsi = "10086";
		}
		LogUtil.log(0, "MMWelteVan", "Imsi-->" + imsi);
		return imsi;
	}

	public static String getTransactionId() {

		return transactionId;
	}

	public static void setTransactionId(final String aStrTransactionId) {
		transactionId = aStrTransactionId;
	}

	public static void setFeeCode(final String strFeeCode) {

		feeCode = strFeeCode;
	}

	/**
	 * Releases the lock regardless of which id took it, then clears the session, including
	 * mContext.
	 */
	public static synchronized void unlock() {
		locked = false;
		lockId = -1;
		clearSession();
	}

	public static void setSendConfirm(final boolean sendConfirm) {
		PurchaseConfig.sendConfirm = sendConfirm;
	}

	/**
	 * If the lookup throws, the trace is printed and the null packageInfo then throws
	 * NullPointerException.
	 */
	public static String getPackageName() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = PurchaseConfig.getContext().getPackageManager()
					.getPackageInfo(PurchaseConfig.getContext().getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.packageName;
	}

	public static String getVersion() {

		return version;
	}

	public static DisplayMetrics getDisplayMetrics() {

		return PurchaseConfig.getContext().getResources().getDisplayMetrics();
	}

	/**
	 * Resets scale to 1 before ConfigResources.init, then sets it to density / 1.5. It finally
	 * takes the smaller of that and a fit against 800 by 480 in landscape or 480 by 800 otherwise.
	 * The retry count selects the asset folder: 1 and 2 get their own, anything else gets 03.
	 * Example: landscape 1280 by 720 at density 2 gives 1.333 against a fit of min(1.5, 1.6) =
	 * 1.5, so scale ends at 1.333.
	 */
	public static void initScreen() {

		reset();
		ConfigResources.init();

		final int assetVariant = getRetryCount();

		final DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);

		final Configuration mConfig = mContext.getResources()
				.getConfiguration();

		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		ConfigResources.scale = metrics.density / 1.5f;

		float fitScale = 1.0f;

		if (mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fitScale = Math.min(screenHeight / 480f, screenWidth / 800f);

			if (assetVariant == 1) {
				ConfigResources.assetPath = "mmiap/01/";
			} else if (assetVariant == 2) {
				ConfigResources.assetPath = "mmiap/02/";
			} else if (assetVariant == 3) {
				ConfigResources.assetPath = "mmiap/03/";
			} else {
				ConfigResources.assetPath = "mmiap/03/";
			}

			// Appends the orientation folder to basePath as ConfigResources.init left it, and to
			// the newly chosen assetPath.
			ConfigResources.basePath += "horizontal/";
			ConfigResources.assetPath += "horizontal/";

		} else {
			fitScale = Math.min(screenHeight / 800f, screenWidth / 480f);

			if (assetVariant == 1) {
				ConfigResources.assetPath = "mmiap/01/";
			} else if (assetVariant == 2) {
				ConfigResources.assetPath = "mmiap/02/";
			} else if (assetVariant == 3) {
				ConfigResources.assetPath = "mmiap/03/";
			} else {
				ConfigResources.assetPath = "mmiap/03/";
			}

			ConfigResources.basePath += "vertical/";
			ConfigResources.assetPath += "vertical/";

		}

		ConfigResources.loadAssets(ConfigResources.assetPath, ConfigResources.basePath);

		ConfigResources.scale = Math.min(fitScale, ConfigResources.scale);

	}

	public static String getVersionName() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = PurchaseConfig.getContext().getPackageManager()
					.getPackageInfo(PurchaseConfig.getContext().getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	/**
	 * Removes ASCII letters and the listed ASCII and full-width punctuation. Digits pass through,
	 * as does any character outside the class, such as a space or '-'.
	 */
	public static String stripSymbols(final String string) {
		final String newString = string
				.replaceAll(
						"[a-zA-Z`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]",
						""); // 将字符串string中的符号去掉
		return newString;
	}

	/**
	 * Creates the Files directory under the app's data directory with one mkdir if it is missing,
	 * and returns the path of mobile.so inside it.
	 */
	public static String getDataFilePath() {

		final PackageManager man = mContext.getPackageManager();
		String path = null;
		try {

			final ApplicationInfo info = man.getApplicationInfo(mContext.getPackageName(),
					0);
			path = info.dataDir;

		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}

		// If the package lookup fails, path stays null and becomes "null/Files".
		path += "/Files";

		final File filesDir = new File(path);
		if (!filesDir.exists()) {
			filesDir.mkdir();
		}

		return path + "/mobile.so";
	}
}
