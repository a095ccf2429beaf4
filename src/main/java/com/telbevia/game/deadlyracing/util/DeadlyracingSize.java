/*
 * Integer codes for banner size choices, from 0 for the standard banner up to 3 for automatic
 * sizing to the screen.
 */
package com.telbevia.game.deadlyracing.util;

public class DeadlyracingSize {
	/**
	 * 普通尺寸广告
	 */
	public static final int AdsMoGoBanner = 0;
	/**
	 * 中等尺寸广告
	 */
	public static final int AdsMoGoMediumBanner = 1;
	/**
	 * 更大尺寸广告
	 */
	public static final int AdsMoGoLargerBanner = 2;
	/**
	 * 自动适配尺寸广告
	 */
	public static final int DeadlyracingAutomaticScreen = 3;
}
