/*
 * Holds one public, mutable static string that any class can read or overwrite.
 */
package com.telbevia.game.deadlyracing.util;

public class DeadlyracingPone {
	
	public static String PONE_NUM = "";
}
