/*
 * Scrolls a list of BaseNode2D items by dragging: vertically by default, or horizontally after
 * setOrientation(false). A touch listener registered in the constructor tracks a press that starts
 * inside the view's bounds, moves every item by each drag delta and keeps a smoothed velocity in
 * _moveV. On release it sets _inLastMoveing, and onManagerUpdate then lets the items coast,
 * shrinking the velocity each frame and snapping the content back to the view's edges. Every shift
 * goes through moveAllChildren, which also hides items whose center leaves the standard screen
 * area.
 */
package com.calvera.engine.engine.ui;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.handler.lis.FTouchListener;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.world3d.node.BaseNode2D;

public class ListView extends BaseNode2D
{
	/**
	 * Smoothed drag speed along the scroll axis; it is also the per-update coasting step.
	 */
	private float _moveV;
	public boolean movable = true;
	/**
	 * True scrolls along y and false along x; touch handling, clamping and getPercent all branch
	 * on it.
	 */
	private boolean _orientation = true;
	/**
	 * Cleared by a new press, by a clamp to an edge, or when the velocity reaches zero.
	 */
	private boolean _inLastMoveing = false;

	public ListView()
	{
		FTouchListener lis = new FTouchListener()
		{
			// True only when the last down landed strictly inside the view; move and up events do
			// nothing otherwise.
			private boolean _isPressed;
			private float _last;
			private float _down;

			@Override
			public boolean onTouchEvent(AbsTouchEvent event)
			{
				if (ListView.this.movable)
				{
					float x = event.getX();
					float y = event.getY();

					switch (event.getAction())
					{
						case AbsTouchEvent.ACTION_DOWN:
							if (ListView.this._orientation)
							{
								_last = y;

								if (x > ListView.this.left()
										&& x < ListView.this.right()
										&& y > ListView.this.bottom()
										&& y < ListView.this.top())
								{
									_isPressed = true;
									// Stop any coasting so a new press starts from rest.
									ListView.this._moveV = 0;
									ListView.this._inLastMoveing = false;
									// Press origin for the 5-unit drag threshold, read with
									// getCurrentY while drag deltas use getY.
									_down = event.getCurrentY();
								}
								else
								{
									_isPressed = false;
								}
							}
							else
							{
								_last = x;

								if (x > ListView.this.left()
										&& x < ListView.this.right()
										&& y > ListView.this.bottom()
										&& y < ListView.this.top())
								{
									_isPressed = true;
									ListView.this._moveV = 0;
									ListView.this._inLastMoveing = false;
									_down = event.getCurrentX();
								}
								else
								{
									_isPressed = false;
								}
							}
							break;

						case AbsTouchEvent.ACTION_UP:
							if (_isPressed)
							{
								if (ListView.this._orientation)
								{
									ListView.this.moveAllChildren(0,ListView.this._moveV);
								}
								else
								{
									ListView.this.moveAllChildren(ListView.this._moveV, 0);
								}

								ListView.this._inLastMoveing = true;
							}
							
							break;

						case AbsTouchEvent.ACTION_MOVE:
							
							if (_isPressed)
							{
								if (ListView.this._orientation)
								{
									// Averages the old velocity with the newest delta: starting
									// from 0, two moves of 10 give 5 and then 7.5.
									ListView.this._moveV = (ListView.this._moveV + (y
											- _last)) / 2;
									ListView.this.moveAllChildren(0,y - _last);

									// once dragged far enough, release the pressed items
									if (Math.abs(y - _down) > 5)
									{
										for (int i = 0; i < ListView.this._children
												.size(); i++)
										{
											ListView.this._children.get(i)
													.notifyUp(event);
										}
									}
								}
								else
								{
									ListView.this._moveV = (ListView.this._moveV + (x
											- _last)) / 2;
									ListView.this.moveAllChildren(x - _last,0);

									if (Math.abs(x - _down) > 5)
									{
										for (int i = 0; i < ListView.this._children
												.size(); i++)
										{
											ListView.this._children.get(i)
													.notifyUp(event);
										}
									}
								}
							}
							break;
						default:
							break;
					}

					if (!ListView.this._orientation)
					{
						y = x;
					}

					// Stores the position on the scroll axis so the next move delta is measured
					// from this event.
					_last = y;

					return _isPressed;
				}

				return false;
			}
		};
		
		registeScreenTouch(lis);
	}

	public void addItem(BaseNode2D item)
	{
		super.addChild(item);
	}

	private void moveAllChildren(float dx, float dy)
	{
		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode2D node = _children.get(i);
			node.move(dx, dy);
			
			float cy = _children.get(i).centerY();
			float cx = _children.get(i).centerX();

			// An item stays visible only while its center lies strictly inside the standard screen
			// area; the view's own bounds play no part here.
			if (cy > 0 && cy < Device.STANDARD_SCREEN_HEIGHT && cx > 0
					&& cx < Device.STANDARD_SCREEN_WIDTH)
			{
				node.setVisible(true);
			}
			else
			{
				node.setVisible(false);
			}
		}
	}

	public float getItemLeft()
	{
		return this._children.size() == 0 ? centerX()
				: this._children.get(0).left();
	}

	public float getItemRight()
	{
		return this._children.size() == 0 ? centerX() : this._children.get(
				this._children.size() - 1).right();
	}

	public float getPercent()
	{
		float percent = 0;

		if (_orientation)
		{
			// The scroll range is the item span minus the view height. Items spanning 500 in a
			// view of 200 give a range of 300, and a first item 100 above the top gives 1/3; a
			// non-positive range or offset returns 0.
			float length = getItemTop() - getItemBottom() - height();
			if (length <= 0)
			{
				return 0;
			}

			float dis = getItemTop() - top();
			if (dis <= 0)
			{
				return 0;
			}

			percent = dis / length;
		}
		else
		{
			float length = getItemRight() - getItemLeft() - width();
			if (length <= 0)
			{
				return 0;
			}

			float dis = left() - getItemLeft();
			if (dis <= 0)
			{
				return 0;
			}

			percent = dis / length;
		}

		return percent;
	}

	protected float getItemTop()
	{
		return this._children.size() == 0 ? centerY() : this._children.get(0)
				.top();
	}

	protected float getItemBottom()
	{
		return this._children.size() == 0 ? centerY() : this._children.get(
				this._children.size() - 1).bottom();
	}

	public void setOrientation(boolean orientation)
	{
		_orientation = orientation;
	}

	public void layout()
	{
		if (_orientation)
		{
			// Aligns the first item with the view's leading edge and sets no velocity.
			moveAllChildren(0, top() - getItemTop());
		}
		else
		{
			moveAllChildren(left() - getItemLeft(), 0);
		}
	}

	@Override
	protected void onManagerUpdate()
	{
		super.onManagerUpdate();

		if (_inLastMoveing)
		{
			if (_orientation)
			{
				if (_moveV > 0)
				{
					// Moves one unit toward zero without crossing it: 2.5 becomes 1.5, then 0.5,
					// then 0.
					_moveV =_moveV -1 < 0?0: _moveV - 1;
				}
				else if (_moveV < 0)
				{
					_moveV = _moveV + 1 > 0?0: _moveV + 1;
				}

				moveAllChildren(0,_moveV);

				// If the first item sank below the top, or the content is shorter than the view,
				// the content snaps to the top; otherwise a last item lifted above the bottom
				// snaps to the bottom.
				if (getItemTop() < top()
						|| getItemTop() - getItemBottom() < height())
				{
					moveAllChildren(0,top()- getItemTop());

					_inLastMoveing = false;
				}
				else if (getItemBottom() > bottom())
				{
					moveAllChildren(0,bottom() - getItemBottom());

					_inLastMoveing = false;
				}
				
				if (_moveV == 0)
				{
					_inLastMoveing = false;
				}
			}
			else
			{
				if (_moveV > 0)
				{
					_moveV =_moveV -1 < 0?0: _moveV - 1;
				}
				else if (_moveV < 0)
				{
					_moveV =_moveV +1 > 0? 0: _moveV +1;
				}

				moveAllChildren(_moveV,0);

				// Horizontal mirror: content right of the left edge, or narrower than the view,
				// snaps left; otherwise a last item short of the right edge snaps right.
				if (getItemLeft() > left()
						|| getItemRight() - getItemLeft() < width())
				{
					moveAllChildren(left()-getItemLeft() ,0);

					_inLastMoveing = false;
				}
				else if (getItemRight() < right())
				{
					moveAllChildren(right()
							- getItemRight(),0);

					_inLastMoveing = false;
				}
				
				if (_moveV == 0)
				{
					_inLastMoveing = false;
				}
			}
		}

	}
}
