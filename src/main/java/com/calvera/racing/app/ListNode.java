/*
 * A touch-driven scrolling container that moves all its children together along one axis: vertical
 * when `_orientation` is true, horizontal otherwise. The touch listener drags the children on each
 * move event and keeps a smoothed velocity in `_moveV`. Releasing the touch sets `_inLastMoveing`.
 * From then on each `onManagerUpdate` call keeps moving the children by a velocity that shrinks by
 * one unit per frame. It snaps the content back against the node's edges and clears the flag when
 * the content hits an edge or the velocity reaches zero. The bounds checks treat `top()` as
 * greater than `bottom()`.
 */
package com.calvera.racing.app;

import com.calvera.engine.engine.handler.lis.FTouchListener;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.GameNode2D;

public class ListNode extends GameNode2D {
	private boolean _orientation = true;// true: VERTICAL,false: HORIZONTAL
	private float _moveV;
	private boolean _inLastMoveing = false;

	public ListNode() {
		registeScreenTouch(new FTouchListener() {
			// Coordinate along the scroll axis from the previous event; each move delta is
			// measured from it.
			private float _last;
			private float _down;
			private boolean _isPressed;

			@Override
			public boolean onTouchEvent(AbsTouchEvent event) {
				float x = event.getX();
				float y = event.getY();
				switch (event.getAction()) {
				case AbsTouchEvent.ACTION_DOWN:
					// A press counts only if it lands strictly inside the node's bounds, and only
					// then do later move and up events act. The velocity is reset so a new drag
					// does not inherit the previous glide.
					if (_orientation){
						_last = y;
						if (x > ListNode.this.left() && x < ListNode.this.right()
								&& y > ListNode.this.bottom() && y < ListNode.this.top()) {
							_isPressed = true;
							_moveV = 0.0f;
							_down = event.getCurrentY();
						}else
							_isPressed = false;
					} else {
						_last = x;
						if (x > ListNode.this.left() && x < ListNode.this.right()
								&& y > ListNode.this.bottom() && y < ListNode.this.top()) {
							_isPressed = true;
							_moveV = 0.0f;
							_down = event.getCurrentX();
						} else
							_isPressed = false;
					}
					break;
				// Release applies one more step of the current velocity, then hands the rest of
				// the motion to the per-frame glide in `onManagerUpdate`.
				case AbsTouchEvent.ACTION_UP:
					if (_isPressed) {
						if (_orientation) {
							moveAllChildren(0.0f, _moveV);
						} else {
							moveAllChildren(_moveV, 0.0f);
						}
						_inLastMoveing = true;
					}
					break;
				case AbsTouchEvent.ACTION_MOVE:
					if (_isPressed) {
						if (_orientation){
							// Velocity is a running average that halves the weight of older steps,
							// e.g. previous 4 and a 10-unit step give (4+10)/2 = 7.
							_moveV = (_moveV + (y - _last)) / 2.0f;
							moveAllChildren(0.0f, y - _last);
							// Once the finger has drifted more than 5 units from the press point,
							// every child is sent `notifyUp` with this event on each further move.
							if (Math.abs(y - _down) > 5.0f) {
								for (int i = 0; i < _children.size(); i++) {
									_children.get(i).notifyUp(event);
								}
							}
						} else {
							_moveV = (_moveV + (x - _last)) / 2.0f;
							moveAllChildren(x - _last, 0.0f);
							if (Math.abs(x - _down) > 5.0f) {
								for (int i = 0; i < _children.size(); i++) {
									_children.get(i).notifyUp(event);
								}
							}
						}
					}
					break;
				}
				// Updated after every event, pressed or not, so the next delta starts from the
				// latest position.
				if (_orientation)
					_last = y;
				else
					_last = x;
				// The event is reported as handled only while a press that began inside the node
				// is active.
				return _isPressed;
			}
		});
	}

	public void addItem(BaseNode2D node) {
		super.addChild(node);
	}

	/**
	 * Each child moves by the same offset, so their spacing is kept.
	 */
	public void moveAllChildren(float dx, float dy) {
		for (int i = 0; i < this._children.size(); i++) {
			BaseNode2D node = this._children.get(i);
			node.move(dx, dy);
			float cy = _children.get(i).centerY();
			float cx = _children.get(i).centerX();
			if (_orientation)
				if (cy > 0 && cy < 854.0f && cx > 0 && cx < 480.0f)
					node.setVisible(true);
				else
					node.setVisible(true);
			else if (cx > 0 && cx < 854.0f && cy > 0 && cy < 480.0f)
				node.setVisible(true);
			else
				node.setVisible(true);
		}
	}

	/**
	 * Content extent is taken from the first child's leading edge and the last child's trailing
	 * edge, so children are expected in scroll order. With no children the node's own center is
	 * used, which makes the content length zero.
	 */
	public float getItemLeft() {
		return this._children.size() == 0 ? this.centerX()
				: this._children.get(0).left();
	}

	public float getItemRight() {
		return this._children.size() == 0 ? this.centerX()
				: this._children.get(this._children.size() - 1).right();
	}

	/**
	 * Scroll position as a fraction of the scrollable range: the content length minus the node
	 * length. For example, content 1000 tall in a 400-tall node, scrolled by 300, gives 300 / 600
	 * = 0.5. It returns 0 when the content fits or has not been scrolled past the leading edge.
	 */
	public float getPercent() {
		if (_orientation) {
			float length = this.getItemTop() - getItemBottom() - this.height();
			if (length <= 0)
				return 0.0f;
			float delta = this.getItemTop() - this.top();
			if (delta <= 0)
				return 0.0f;
			return delta / length;
		}
		float length = this.getItemRight() - getItemLeft() - this.width();
		if (length <= 0)
			return 0.0f;
		float delta = this.left() - getItemLeft();
		if (delta <= 0)
			return 0.0f;
		return delta / length;
	}

	protected float getItemTop() {
		return this._children.size() == 0 ? this.centerY()
				: this._children.get(0).top();
	}

	protected float getItemBottom() {
		return this._children.size() == 0 ? this.centerY()
				: this._children.get(this._children.size() - 1).bottom();
	}

	public void setOrientation(boolean orientation) {
		this._orientation = orientation;
	}

	/**
	 * Aligns the first item's leading edge with the node's top (vertical) or left (horizontal)
	 * edge, the same rest position the glide snaps to.
	 */
	public void layout() {
		if (_orientation) {
			this.moveAllChildren(0, this.top() - this.getItemTop());
		} else {
			this.moveAllChildren(this.left() - this.getItemLeft(), 0);
		}
	}

	@Override
	protected void onManagerUpdate() {
		super.onManagerUpdate();
		if (_inLastMoveing) {
			if (_orientation) {
				if (_moveV > 0) {
					// Velocity loses one unit per frame toward zero without crossing it, e.g. 2.5
					// becomes 1.5, then 0.5, then 0.
					_moveV = _moveV - 1.0f < 0 ? 0.0f : _moveV - 1.0f;
				} else if (_moveV < 0) {
					_moveV = _moveV + 1.0f > 0 ? 0.0f : _moveV + 1.0f;
				}
				moveAllChildren(0.0f, _moveV);
				// Content shorter than the node, or already pulled below the top edge, is
				// snapped to the top and the glide stops.
				if ((getItemTop() < this.top())||
						getItemTop() - getItemBottom() < height()) {
					moveAllChildren(0.0f, this.top() - getItemTop());
					_inLastMoveing = false;
				} else if (getItemBottom() > this.bottom()) {
					moveAllChildren(0.0f, this.bottom() - getItemBottom());
					_inLastMoveing = false;
				}
				if (_moveV == 0) {
					_inLastMoveing = false;
				}
			} else {
				if (_moveV > 0) {
					_moveV = _moveV - 1.0f < 0 ? 0.0f : _moveV - 1.0f;
				} else if (_moveV < 0) {
					_moveV = _moveV + 1.0f > 0 ? 0.0f : _moveV + 1.0f;
				}
				moveAllChildren(_moveV, 0.0f);
				// Horizontal counterpart: content narrower than the node, or dragged right of the
				// left edge, snaps to the left. Content whose right end is left of the node's
				// right edge snaps to the right.
				if ((getItemLeft() > this.left())||
						getItemRight() - getItemLeft() < width()) {
					moveAllChildren(this.left() - getItemLeft(), 0.0f);
					_inLastMoveing = false;
				} else if (getItemRight() < this.right()) {
					moveAllChildren(this.right() - getItemRight(), 0.0f);
					_inLastMoveing = false;
				}
				if (_moveV == 0) {
					_inLastMoveing = false;
				}
			}
		}
	}
}
