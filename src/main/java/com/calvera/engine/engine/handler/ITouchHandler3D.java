/*
 * Single touch callback that receives the whole event rather than separate phases.
 */
package com.calvera.engine.engine.handler;

import com.calvera.engine.engine.touch.AbsTouchEvent;

public interface ITouchHandler3D {
	boolean onFTouchEvent(AbsTouchEvent event);
}
