/*
 * Screen helpers for layout: density-based pixel scaling, DPI and density lookup through an
 * activity's display metrics, a DPI-based image size tier, orientation from the configuration, and
 * the screen size with the shorter side first. The density is cached in a static field after the
 * first lookup, whether it succeeds or fails. The image tier and screen size are recomputed on
 * every call and stored in static fields only as a side effect.
 */
package com.telbevia.game.deadlyracing.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 
 * Screen Utility class.
 */
public class DeadlyracingScreenCalc {
	
	private static int pngSize = -1; //返回要使用的图片尺寸  1，2，3三个数字
	private static double density = -1;
	private static int[] screenSize ;  
	
	/**
	 * A density of zero or below leaves the value unscaled; 50 at density 1.5 gives 75.
	 */
	public static double convertToScreenPixels(double pixels, double density) {
		return (density > 0 ? pixels * density : pixels);
	}

	/**
	 * The cast truncates: 25 at density 1.5 gives 37.5, which is returned as 37.
	 */
	public static int convertToScreenPixels(int pixels, double density) {
		return (int) convertToScreenPixels((double) pixels, density);
	}

	/***获取当前屏幕的dpi***/
	public static int getDPI(Activity context) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int densityDpi = localDisplayMetrics.densityDpi;
		return densityDpi;
	}
	
	/***
	 * 获取当前屏幕的显示的密度，获取失败时为1
	 * @param context
	 * @return 
	 */
	public static double getDensity(Activity context) {
		// -1 marks "not read yet". After the first call, the cached value (or 1 after a failure)
		// is returned for every later activity, even if the display changes.
		if (density == -1) {
			try {
				DisplayMetrics localDisplayMetrics = new DisplayMetrics();
				context.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
				density = localDisplayMetrics.density;
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "get density error", e);
				density = 1d;
			}
			
			
		}
		
		return density;
	}
	
	/**
	 * 返回首选的png 尺寸
	 * @param context
	 * @return
	 */
	public static int getPngSize(Activity context) {
		
		// 120 dpi or less gives 1, up to 160 gives 2, and anything higher, such as 240, gives 3.
		int size = getDPI(context);
		if (size <= 120) {
			pngSize = 1;
		} else if (size <= 160) {
			pngSize = 2;
		} else {
			pngSize = 3;
		}
		return pngSize;
	}
	
	/**
	 * 判断当前屏幕是横屏还是竖屏。
	 * 根据当前配置的屏幕方向判断，非竖屏均视为横屏
	 * @param context
	 * @return
	 */
	public static boolean getScreenIsHorizontal(Context context) {
		boolean isHorz = false;
		Configuration config = context.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isHorz = true;
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isHorz = false;
		} else {
			/*
			 * config.orientation::: ORIENTATION_LANDSCAPE = 2;// 横屏模式
			 * ORIENTATION_PORTRAIT = 1;// 竖屏模式 ORIENTATION_SQUARE = 3;
			 * ORIENTATION_UNDEFINED = 0;
			 */
			isHorz = true;
		}
		return isHorz;
	}
	
	/**
	 * 获得屏幕像素
	 * @param Context context
	 * @return
	 */
	public static int[] getWidthAndHeight(Context context) {
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();

		// 横屏显示下，需要交换screenWidth和screenHei
		if (height > width) {
			screenSize = new int[] { width, height };
		} else {
			screenSize = new int[] { height, width };
		}
		
		return screenSize;
	}

}
