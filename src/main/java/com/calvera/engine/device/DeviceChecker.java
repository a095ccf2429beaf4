/*
 * Asks the PackageManager whether the device reports the multitouch touchscreen feature and stores
 * the answer in Device.SUPPORT_MULTI_TOUCH.
 */
package com.calvera.engine.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceChecker {
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static void checkMultiTouch(Context ctx){	
		Device.SUPPORT_MULTI_TOUCH = ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);		
	}	
}
