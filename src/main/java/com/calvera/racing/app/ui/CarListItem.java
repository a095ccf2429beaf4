/*
 * A car tile: the car sprite sits on a carbottom base with a lock overlay above it, and the lock
 * state is simply that overlay's visibility.
 */
package com.calvera.racing.app.ui;

import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.racing.app.App;

class CarListItem  extends Sprite2D
{
	private Sprite2D _lockMask;
	
	public CarListItem(Sprite2D car)
	{
		super(App.resources.get("carbottom"));
		addChild(car);
		
		_lockMask = new Sprite2D(App.resources.get("lock"));
		addChild(_lockMask);
	}
	
	public boolean isLock()
	{
		return _lockMask.isVisible();
	}
	
	public void setLock(boolean isLock)
	{
		_lockMask.setVisible(isLock);
	}
}
