/*
 * Returns the context's package name and overwrites the static default on every call.
 */
package com.calvera.hs;

import android.content.Context;

public class Constant {
	protected static String PACKAGENAME = "nsgame.racing";

	public static String getPackageName(Context ctx) {
		PACKAGENAME = ctx.getPackageName();
		return PACKAGENAME;
	}

}
