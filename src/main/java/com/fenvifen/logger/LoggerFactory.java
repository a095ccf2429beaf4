package com.fenvifen.logger;

import android.util.Log;

public class LoggerFactory {

	/**
	 * One shared instance; Logger keeps no state.
	 */
	public static final Logger logger = new Logger();

	/**
	 * Logs under the caller's class name; the parts are joined with spaces and a Throwable part
	 * also gives its stack trace.
	 */
	public static class Logger {

		public void info(Class<?> cls, Object... parts) {
			// A Throwable part is also written into the message text, and only the first one gets
			// its stack trace.
			Log.i(cls.getSimpleName(), join(parts), throwable(parts));
		}

		public void error(Class<?> cls, Object... parts) {
			Log.e(cls.getSimpleName(), join(parts), throwable(parts));
		}

		private static String join(Object[] parts) {
			StringBuilder sb = new StringBuilder();
			for (Object part : parts) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				// A null part is written as "null".
				sb.append(part);
			}
			return sb.toString();
		}

		private static Throwable throwable(Object[] parts) {
			for (Object part : parts) {
				if (part instanceof Throwable) {
					return (Throwable) part;
				}
			}
			return null;
		}
	}
}
