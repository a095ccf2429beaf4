/*
 * A Runnable that also receives a cancellation callback through onCancel.
 */
package com.fenvifen.util;

public interface ProgressableRunnable extends Runnable {

	void onCancel();
	
}
