/*
 * Holds the last frame's duration; frameDurationSecond divides it by 1000, so an update of 16
 * reads back as 0.016.
 */
package com.calvera.engine.engine.time;

public class Clock {
	private static long _frameDuration;
	
	public static long frameDuration(){
		return _frameDuration;
	}
	
	public static float frameDurationSecond(){
		return _frameDuration/1000.0f;
	}
	
	public static void update(long duration){
		_frameDuration = duration;
	}
	
}
