/*
 * Shows long or short toasts from a string or a resource id; an OutOfMemoryError while building or
 * showing one is printed and that toast is dropped.
 */
package com.fenvifen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static final void alertLong(Context cxt, String message) {
		try {
			Toast.makeText(cxt, message, Toast.LENGTH_LONG).show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public static final void alertShort(Context cxt, String message) {
		try {
			Toast.makeText(cxt, message, Toast.LENGTH_SHORT).show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * The resource-id forms let Toast.makeText look the text up in cxt's resources.
	 */
	public static final void alertLong(Context cxt, int resId) {
		try {
			Toast.makeText(cxt, resId, Toast.LENGTH_LONG).show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public static final void alertShort(Context cxt, int resId) {
		try {
			Toast.makeText(cxt, resId, Toast.LENGTH_SHORT).show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
