/*
 * Static utility class that holds one public, no-argument readTxtMap method.
 */
package com.calvera.engine.engine.map;

public class MapUtil {
	public static void readTxtMap() {
	}

}
