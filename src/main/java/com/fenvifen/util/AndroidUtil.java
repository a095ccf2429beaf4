package com.fenvifen.util;

import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtil {

	public static final long EXIT_DELAY = 500;

	/**
	 * ANDROID_ID, else the device id of the phone; empty when neither can be had.
	 */
	public static String getAndroidUniqueID(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty ANDROID_ID counts as missing too. Any exception from the phone service means no
		// id.
		if (StringUtil.isEmpty(id)) {
			try {
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				id = tm.getDeviceId();
			} catch (Exception e) {
				id = null;
			}
		}
		return id == null ? "" : id;
	}

	/**
	 * Ends the process shortly after the caller returns, so static state starts fresh next time.
	 */
	public static void delayedExit() {
		new Thread() {
			public void run() {
				// Sleeps 500 ms on its own thread, so the caller can return before the process
				// ends.
				ThreadUtil.sleep(EXIT_DELAY);
				Process.killProcess(Process.myPid());
			}
		}.start();
	}
}
