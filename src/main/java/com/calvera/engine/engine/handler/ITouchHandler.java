/*
 * Touch callbacks split by phase into down, up and move, each returning a boolean.
 */
package com.calvera.engine.engine.handler;

import com.calvera.engine.engine.touch.AbsTouchEvent;

public interface ITouchHandler {
	boolean onDown(AbsTouchEvent event);
	
	boolean onUp(AbsTouchEvent event);
	
	boolean onMove(AbsTouchEvent event);
}
