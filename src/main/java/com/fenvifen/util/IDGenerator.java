/*
 * Hands out ints from a static counter; next() first returns 2.
 */
package com.fenvifen.util;

public class IDGenerator {

	private static int _seed = 1;
	
	public static void setSeed(int value) {
		_seed = value;
	}
	
	public static int next() {
		return ++_seed;
	}

}
