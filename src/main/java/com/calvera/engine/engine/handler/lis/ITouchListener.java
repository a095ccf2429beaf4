/*
 * Listener contract that receives a whole touch event and returns nothing to the caller.
 */
package com.calvera.engine.engine.handler.lis;

import com.calvera.engine.engine.touch.AbsTouchEvent;

public interface ITouchListener {
	void notify(AbsTouchEvent event);
}
