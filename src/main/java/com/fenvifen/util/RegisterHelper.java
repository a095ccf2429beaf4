/*
 * Saves and reads one registration code string in the default preferences under a fixed key,
 * falling back to an empty string when none is saved.
 */
package com.fenvifen.util;

import android.content.Context;

import com.fenvifen.util.preference.DefaultPreferenceUtil;

public class RegisterHelper {
	private static final String REGISTER_CODE = "register_code";

	public static String getRegisterCode(Context ctx) {
		return DefaultPreferenceUtil.getString(ctx, REGISTER_CODE, "");
	}

	public static void setRegisterCode(Context ctx, String code) {
		DefaultPreferenceUtil.setString(ctx, REGISTER_CODE, code);
	}
}
