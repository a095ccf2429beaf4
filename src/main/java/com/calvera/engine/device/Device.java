/*
 * Process-wide static screen and GPU facts. init records the screen size, picks a 480x854
 * reference layout in portrait or 854x480 in landscape, and derives scale ratios against that
 * reference.
 */
package com.calvera.engine.device;

import android.view.Surface;

import com.calvera.engine.debug.Debug;

public class Device {
	public static float screenWidth;
	public static float screenHeight;
	
	public static float STANDARD_SCREEN_WIDTH = 480;
	public static float STANDARD_SCREEN_HEIGHT = 854;
	public static boolean VBO_SUPPORT = false;
	public static boolean DRAW_TEXTURE_SUPPORT = false;
	public static int displayRotation = Surface.ROTATION_0;
	
	public static float rateX,rateY;
	public static int VERSION;
	public static int MAX_TEXTURE_SIZE;
	public static boolean isActivityPaused; 
	public static boolean SUPPORT_MULTI_TOUCH;
	
	public static void init(float width,float height){
		screenWidth = width;
		screenHeight = height;
		
		if(width > height){
			setScreenLandScape(true);
		}else{
			setScreenLandScape(false);
		}
		
		// Example: a 1080x1920 portrait screen gives rateX 2.25 and rateY about 2.248. A square
		// screen counts as portrait, since width must exceed height to switch.
		rateX = screenWidth / STANDARD_SCREEN_WIDTH;
		rateY = screenHeight / STANDARD_SCREEN_HEIGHT;		
		isActivityPaused = false;
	}
		
	public static void debug(){
		Debug.print("VERSION:" + VERSION + "  MAX_TEXTURE_SIZE:" + MAX_TEXTURE_SIZE);
	}
		
	private static void setScreenLandScape(boolean isLandScape){
		if(isLandScape){
			STANDARD_SCREEN_WIDTH = 854;
			STANDARD_SCREEN_HEIGHT = 480;
		}else{
			STANDARD_SCREEN_WIDTH = 480;
			STANDARD_SCREEN_HEIGHT = 854;
		}
	}
}
