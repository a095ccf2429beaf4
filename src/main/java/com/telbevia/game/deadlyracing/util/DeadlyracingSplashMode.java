/*
 * Three placements for the splash screen: full screen, top or bottom.
 */
package com.telbevia.game.deadlyracing.util;

public enum DeadlyracingSplashMode {
	/**
	 * 开机画面全屏.
	 */
	FULLSCREEN,
	/**
	 * 开机画面放在屏幕上方.
	 */
	TOP,
	/**
	 * 开机画面放在屏幕下方.
	 */
	BOTTOM
}
