/*
 * Argument checks that throw IllegalArgumentException with no message on the first null value, or
 * on an empty string as judged by StringUtil.isEmpty; the varargs forms check each value in order.
 */
package com.fenvifen.util;

public class SuperAssert {

	private SuperAssert() {
		
	}
	
	public static void assertNotNull(Object... params) {
		for (Object param : params) {
			assertNotNull(param);
		}
	}
	
	public static void assertNotNull(Object param) {
		if (param == null) {
			throw new IllegalArgumentException();
		}
	}
	
	public static void assertNotEmpty(String... params) {
		for (String param : params) {
			assertNotEmpty(param);
		}
	}
	
	public static void assertNotEmpty(String param) {
		if (StringUtil.isEmpty(param)) {
			throw new IllegalArgumentException();
		}
	}
	
}
