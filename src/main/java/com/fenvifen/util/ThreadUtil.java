/*
 * Sleeps the current thread, returning early if interrupted.
 */
package com.fenvifen.util;

public class ThreadUtil {

	public static void sleep(final long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			
		}
	}

}
