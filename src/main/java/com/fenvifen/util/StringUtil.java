/*
 * Null-safe emptiness checks for strings; isNotEmpty is the plain negation of isEmpty.
 */
package com.fenvifen.util;

public class StringUtil {

	/**
	 * Null counts as empty.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
