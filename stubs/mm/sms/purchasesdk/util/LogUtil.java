// Stand-in for the China Mobile MM SMS purchase SDK's logger (mm.sms.purchasesdk.util.LogUtil).
package mm.sms.purchasesdk.util;

import android.util.Log;

public class LogUtil {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(int level, String tag, String msg) {
		Log.println(Log.VERBOSE + level, tag, msg);
	}
}
