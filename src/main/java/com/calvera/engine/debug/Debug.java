/*
 * Logs under the tag "Engine" at debug or error level, but only while debugMode is true; the array
 * overloads join the values into comma-prefixed text.
 */
package com.calvera.engine.debug;

import android.util.Log;

public class Debug {
	public static boolean debugMode = true;
	public static boolean printFPS = false;
	
	public static void print(String str){
		if(debugMode){
			Log.d("Engine", str);
		}				
	}
	
	public static void err(String str){
		if(debugMode){
			Log.e("Engine", str);
		}		
	}
	
	public static void err(float[] f){
		if(debugMode){
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<f.length;i++){
				// Each value gets a leading comma, so {1, 2} logs as ",1.0,2.0", or as
				// "pos,1.0,2.0" through the named overload with "pos".
				sb.append("," + f[i]);
			}
			Log.e("Engine", sb.toString());
		}		
	}
	
	public static void err(String name,float[] f){
		if(debugMode){
			StringBuilder sb = new StringBuilder(name);
			for(int i=0;i<f.length;i++){
				sb.append("," + f[i]);
			}
			Log.e("Engine", sb.toString());
		}
	}
}
