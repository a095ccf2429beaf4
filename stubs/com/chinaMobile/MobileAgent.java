// Stand-in for China Mobile's usage-statistics agent (com.chinaMobile.MobileAgent); nothing is reported.
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

	public static void init(Context context, String appId, String userId) {
		Log.i("MobileAgent", "init app " + appId + " user " + userId);
	}
}
