/*
 * Base state shared by scene nodes: visibility and touchability flags, an integer tag, and one
 * slot each for a touch listener, an update handler and a sensor handler, which node subclasses
 * consult when dispatching events.
 */
package com.calvera.engine.engine.world3d.node;

import com.calvera.engine.engine.handler.ISensorHandler;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.handler.lis.FTouchListener;

public abstract class BaseNode
{
	public static boolean isKeyBackGlobalOn = true;
	/**
	 * Marks an untagged node; setTag rejects negatives, so it can never assign this value.
	 */
	protected static final int DEFAULT_TAG = -1;

	protected boolean _isVisiable = true;
	protected boolean _isTouchable = true;
	protected int _tag = DEFAULT_TAG;

	protected FTouchListener _touchListener;
	protected IUpdateHandler _updateHandler;
	protected ISensorHandler _sensorHandler;

	protected BaseNode()
	{
	}

	protected void resetForRemove()
	{
		_tag = DEFAULT_TAG;
	}

	protected void setTag(int tag)
	{
		if (tag < 0)
		{
			throw new IllegalArgumentException("tag must be > zero");
		}

		_tag = tag;
	}

	public int tag()
	{
		return this._tag;
	}

	/**
	 * Replaces any earlier listener and also turns touchability back on.
	 */
	public void registeScreenTouch(FTouchListener lis)
	{
		_touchListener = lis;
		_isTouchable = true;
	}

	public void registeUpdate(IUpdateHandler handler)
	{
		_updateHandler = handler;
	}
	
	public void registeSensor(ISensorHandler handler)
	{
		_sensorHandler = handler;
	}
	
	public boolean isVisible()
	{
		return _isVisiable;
	}

	public boolean isTouchable()
	{
		return _isTouchable;
	}


	public void setVisible(boolean isVisible)
	{
		this._isVisiable = isVisible;
	}

	public void setTouchable(boolean isTouchable)
	{
		this._isTouchable = isTouchable;
	}
}
