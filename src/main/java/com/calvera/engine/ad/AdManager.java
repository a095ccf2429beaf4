/*
 * Holds an empty full-size LinearLayout and a wrap-content layout params object. setMargin only
 * records margins in those params, while addToViewGroup attaches the layout to a caller's
 * ViewGroup and shows or hides it according to canAdVisiable.
 */
package com.calvera.engine.ad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.calvera.engine.framework.GLGameActivity;

class AdManager{
	public boolean canAdVisiable = true;
	private LinearLayout _layout;
	private LinearLayout.LayoutParams _params;
			
	public AdManager(GLGameActivity activity){
		_layout = new LinearLayout(activity.getApplicationContext());
		_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				
		_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}	
	public void setMargin(int leftMargin,int topMargin){
		_params.leftMargin = leftMargin;
		_params.topMargin = topMargin;								
	}
	
	public void addToViewGroup(ViewGroup layout){
		// Android's addView throws if _layout still has a parent, so a second call needs it
		// removed from the first parent beforehand.
		layout.addView(_layout);
		if(!canAdVisiable){
			_layout.setVisibility(View.GONE);
		}else{
			_layout.setVisibility(View.VISIBLE);
		}		
	}
}
