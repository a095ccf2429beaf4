/*
 * Static entry point for the ad layer: init builds one AdManager and the other two calls forward
 * to it, each doing nothing when BuildOpition.withAd is false.
 */
package com.calvera.engine.ad;

import android.view.ViewGroup;

import com.calvera.engine.BuildOpition;
import com.calvera.engine.framework.GLGameActivity;

public class Ad {
	private static AdManager _adManager;
	
	public static void init(GLGameActivity activity){
		if(BuildOpition.withAd){
			_adManager = new AdManager(activity);
		}		
	}
		
	public static void setMargin(int leftMargin,int topMargin){
		if(BuildOpition.withAd){
			_adManager.setMargin(leftMargin, topMargin);
		}		
	}
	
	public static void addToViewGroup(ViewGroup layout){
		if(BuildOpition.withAd){
			_adManager.addToViewGroup(layout);
		}
	}
}
