/*
 * Adapts ITouchListener by handing the full event to onTouchEvent; notify drops that boolean
 * result.
 */
package com.calvera.engine.engine.handler.lis;

import com.calvera.engine.engine.touch.AbsTouchEvent;

public abstract class FTouchListener implements ITouchListener {
	@Override
	public void notify(AbsTouchEvent event) {
		onTouchEvent(event);
	}
	
	public abstract boolean onTouchEvent(AbsTouchEvent event);
}
