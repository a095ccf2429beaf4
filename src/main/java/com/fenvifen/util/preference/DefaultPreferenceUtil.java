package com.fenvifen.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

/**
 * Reads and writes the app's default SharedPreferences. The Encode/Decode forms store the value as
 * a Base64 string, so it does not show as the plain number in the preferences file; a key that is
 * absent or does not decode gives the caller's default.
 */
public class DefaultPreferenceUtil {

	private static SharedPreferences prefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value) {
		// commit writes before returning, so the value is stored once the call ends.
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return prefs(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return prefs(ctx).getBoolean(key, defValue);
	}

	public static void setBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static int getIntDecode(Context ctx, String key, int defValue) {
		try {
			// An absent key, a non-Base64 value or non-number text all end here. For example, 42
			// is stored as "NDI=".
			return Integer.parseInt(decode(ctx, key));
		} catch (RuntimeException e) {
			return defValue;
		}
	}

	public static void setIntEncode(Context ctx, String key, int value) {
		encode(ctx, key, String.valueOf(value));
	}

	public static long getLongDecode(Context ctx, String key, long defValue) {
		try {
			// Values from setIntEncode read back here too, since both store decimal text. The
			// reverse fails: 3000000000 stored by setLongEncode gives defValue from getIntDecode.
			return Long.parseLong(decode(ctx, key));
		} catch (RuntimeException e) {
			return defValue;
		}
	}

	public static void setLongEncode(Context ctx, String key, long value) {
		encode(ctx, key, String.valueOf(value));
	}

	public static boolean getBooleanDecode(Context ctx, String key, boolean defValue) {
		String value;
		try {
			value = decode(ctx, key);
		} catch (RuntimeException e) {
			return defValue;
		}
		if ("true".equals(value)) {
			return true;
		}
		// Any other text, such as "TRUE" or "1", gives defValue.
		return "false".equals(value) ? false : defValue;
	}

	public static void setBooleanEncode(Context ctx, String key, boolean value) {
		encode(ctx, key, String.valueOf(value));
	}

	private static void encode(Context ctx, String key, String plain) {
		// The stored text is only digits, a minus sign or true/false, so the platform charset does
		// not change the bytes.
		setString(ctx, key, Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP));
	}

	/**
	 * Throws when the key is absent, holds another type or is not Base64.
	 */
	private static String decode(Context ctx, String key) {
		// Read through getAll, so a value stored as another type fails the String cast with a
		// ClassCastException, which the callers catch.
		Object stored = prefs(ctx).getAll().get(key);
		return new String(Base64.decode((String) stored, Base64.NO_WRAP));
	}
}
