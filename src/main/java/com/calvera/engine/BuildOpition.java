package com.calvera.engine;

/**
 * Engine-wide build switches. initDefault runs before the game's bootStrap, so a game overrides
 * these there.
 */
public class BuildOpition {
	/** true: sleep out the rest of each frame; false: busy-wait until the frame time has passed */
	public static boolean isSleepThread;
	public static boolean fpsLimited;
	public static int fps;
	public static boolean withAd;
	/** skip quads that lie wholly off the standard screen */
	public static boolean renderBoundsCheck;
	public static int defaultAtlasCapacity;

	/**
	 * Resets every switch, so calling it again after the game's bootStrap would undo the game's
	 * overrides.
	 */
	public static void initDefault() {
		isSleepThread = true;
		fpsLimited = false;
		fps = 30;
		withAd = false;
		renderBoundsCheck = false;
		defaultAtlasCapacity = 100;
	}
}
