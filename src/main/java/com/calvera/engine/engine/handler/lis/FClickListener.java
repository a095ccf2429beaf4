/*
 * Adapts ITouchListener so that subclasses receive only the event's current x and y in onClick,
 * whatever the action.
 */
package com.calvera.engine.engine.handler.lis;

import com.calvera.engine.engine.touch.AbsTouchEvent;

public abstract class FClickListener implements ITouchListener {
	@Override
	public void notify(AbsTouchEvent event) {
		onClick(event.getCurrentX(), event.getCurrentY());
	}

	public abstract void onClick(float x, float y);
}
