package com.calvera.engine.engine.world3d.node;

import android.hardware.SensorEvent;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.engine.animition.AnimationEndListener;
import com.calvera.engine.engine.animition.AnimationExecutor;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FDownListener;
import com.calvera.engine.engine.handler.lis.FUpListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.inter.INode2D;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.math.geom.Rect;
import com.calvera.engine.math.geom.RectF;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.transform.TransformTool;
import com.calvera.engine.utils.ArrayListS;

import java.util.ArrayList;

/**
 * 2D scene node, y up in standard-screen units. The translation is the node's centre; moves,
 * scales and rotations go down to every child recursively. Children later in the list are drawn
 * later (on top) and are asked first for touches and the back key.
 */
public class BaseNode2D extends BaseNode implements INode2D
{
	protected boolean _isPause = false;

	protected Modify2D _modify = new Modify2D();
	protected BaseNode2D _parent = null;

	/**
	 * Local bounds centred on the translation: (-w/2, -h/2, w/2, h/2).
	 */
	protected RectF _size = new RectF(0, 0, 0, 0);

	protected ArrayListS<BaseNode2D> _children = new ArrayListS<BaseNode2D>();

	private AnimationExecutor _animation;
	private AnimationEndListener _animationEndListener;

	private FClickListener _clickListener;
	private FDownListener _downListener;
	private FUpListener _upListener;
	private FkeybackListener _keybackListener;

	private boolean _isPressed = false;
	private boolean _isIntercept = false;
	private boolean _isMulTouch = false;
	private boolean _isMask = false;
	private boolean _isColorFixed = false;

	private float _vx, _vy;

	private final float[] rotateRet = new float[2];

	/**
	 * A child is moved onto this node's translation when added. A node that is already a child
	 * here is left as it is; one that has another parent leaves that parent first.
	 */
	public void addChild(BaseNode2D node)
	{
		if (node == null)
		{
			Debug.err(this.toString() + "size:" + size());
			return;
		}
		// Re-adding an existing child neither moves it nor changes its place in the drawing order.
		if (node._parent == this)
		{
			return;
		}
		if (node._parent != null)
		{
			// Leaving the old parent also resets the node's tag.
			node._parent.removeChildren(node);
		}

		_children.add(node);
		// This moves the whole subtree, so any offset the node had is lost; position children
		// after adding them.
		node.moveTo(translateX(), translateY());
		node._parent = this;
	}

	protected void addChild(BaseNode2D node, int tag)
	{
		addChild(node);
		// The tag is set after addChild because leaving an old parent resets it.
		node.setTag(tag);
	}

	/**
	 * Clears the parent and tag so the node can be added again elsewhere.
	 */
	protected void removeChildren(BaseNode2D node)
	{
		_children.remove(node);

		node._parent = null;

		// A detached node can no longer be found by a tag it held before.
		node._tag = DEFAULT_TAG;
	}

	public void removeSelf()
	{
		if (_parent == null)
		{
			Debug.err("NO PARENT");
			return;
		}

		// Position is reset to the origin after detaching.
		_parent.removeChildren(this);
		// The node's children move to the origin along with it.
		moveTo(0, 0);
	}

	public BaseNode2D childByTag(int tag)
	{
		// Negative tags throw, and 0 is allowed. The first child with the tag wins; the result is
		// null when there is none.
		if (tag < 0)
		{
			throw new IllegalArgumentException("tag must >0");
		}

		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode2D child = _children.get(i);
			if (child._tag == tag)
			{
				return child;
			}
		}

		return null;
	}

	public BaseNode2D childByIndex(int index)
	{
		return _children.get(index);
	}

	public int size()
	{
		return _children.size();
	}

	/**
	 * Brings this node to the front of its parent: drawn last, touched first.
	 */
	public void moveTop()
	{
		if (_parent != null)
		{
			// Removing and then appending puts the node last in the list, so it is drawn last and
			// touched first.
			_parent._children.remove(this);
			_parent._children.add(this);
		}
	}

	/**
	 * Sends this node to the back of its parent.
	 */
	public void moveDown()
	{
		if (_parent != null)
		{
			_parent._children.remove(this);
			_parent._children.add(0, this);
		}
	}

	// -- bounds

	public void setSize(float width, float height)
	{
		// A 100 by 40 size gives (-50, -20, 50, 20) around the translation.
		_size.set(-width / 2, -height / 2, width / 2, height / 2);
	}

	public float translateX()
	{
		return _modify.translateX;
	}

	public float translateY()
	{
		return _modify.translateY;
	}

	public float left()
	{
		// Scale stretches the bounds, but rotation does not turn them; they stay axis-aligned.
		return translateX() + _size.left * _modify.scaleX;
	}

	public float right()
	{
		return translateX() + _size.right * _modify.scaleX;
	}

	public float bottom()
	{
		return translateY() + _size.bottom * _modify.scaleY;
	}

	public float top()
	{
		return translateY() + _size.top * _modify.scaleY;
	}

	public float centerX()
	{
		return (left() + right()) / 2;
	}

	public float centerY()
	{
		return (bottom() + top()) / 2;
	}

	public float width()
	{
		return (_size.right - _size.left) * _modify.scaleX;
	}

	public float height()
	{
		return (_size.top - _size.bottom) * _modify.scaleY;
	}

	public boolean contains(float x, float y)
	{
		// Points on the edges count as inside.
		return x >= left() && x <= right() && y >= bottom() && y <= top();
	}

	public float getScaleX()
	{
		return _modify.scaleX;
	}

	public float getScaleY()
	{
		return _modify.scaleY;
	}

	public float getRotateAngle()
	{
		return _modify.rotateAngle;
	}

	// -- move

	public void move(float dx, float dy)
	{
		// Children hold absolute positions, so each one is moved by the same delta.
		_modify.translateX += dx;
		_modify.translateY += dy;

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).move(dx, dy);
		}
	}

	public void moveTo(float x, float y)
	{
		// Moving by a delta keeps every child's offset from this node.
		move(x - translateX(), y - translateY());
	}

	public void moveCenterTo(float cx, float cy)
	{
		move(cx - centerX(), cy - centerY());
	}

	public void moveBLTo(float left, float bottom)
	{
		move(left - left(), bottom - bottom());
	}

	public void moveTLTo(float left, float top)
	{
		move(left - left(), top - top());
	}

	public void moveTRTo(float right, float top)
	{
		move(right - right(), top - top());
	}

	/**
	 * Velocity in units per update, applied while the node is updated and not paused.
	 */
	public void setV(float vx, float vy)
	{
		_vx = vx;
		_vy = vy;
	}

	// -- scale

	public void scaleSelf(float rate)
	{
		// This changes only the children's scale, not their positions; scale() moves them as well.
		_modify.scaleX *= rate;
		_modify.scaleY *= rate;

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).scaleSelf(rate);
		}
	}

	public void setScaleSelf(float rate)
	{
		_modify.scaleX = rate;
		_modify.scaleY = rate;

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).setScaleSelf(rate);
		}
	}

	/**
	 * Scales the node with its children as one group about this node's translation.
	 */
	public void scale(float rate)
	{
		// scaleSelf already covers the whole subtree, so only positions are left. Example: parent
		// at 0, child at 10, rate 2 puts the child at 20.
		scaleSelf(rate);

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).scalePosition(rate, translateX(), translateY());
		}
	}

	private void scalePosition(float rate, float x, float y)
	{
		final float tx = translateX();
		final float ty = translateY();

		// Shifting by a delta carries the descendants along. Each child then scales its own
		// remaining offset about this node's new place. Example: a grandchild at 15 goes to 25,
		// then to 30.
		move((tx - x) * rate + x - tx, (ty - y) * rate + y - ty);

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).scalePosition(rate, translateX(), translateY());
		}
	}

	// -- rotate (degrees, counter-clockwise)

	public void rotateSelf(float angle)
	{
		_modify.rotateAngle += angle;

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).rotateSelf(angle);
		}
	}

	public void setRotateSelf(float angle)
	{
		_modify.rotateAngle = angle;

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).setRotateSelf(angle);
		}
	}

	/**
	 * Turns the position about (cx, cy); the children follow and are turned about this node.
	 */
	public void rotatePosition(float angle, float cx, float cy)
	{
		// The offset from (cx, cy) is turned, not the absolute position.
		TransformTool.applyRotate(rotateRet, 0, angle, translateX() - cx, translateY() - cy);

		moveTo(rotateRet[0] + cx, rotateRet[1] + cy);

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).rotatePosition(angle, translateX(), translateY());
		}
	}

	public void rotate(float angle, float cx, float cy)
	{
		// Angles for the whole subtree come first; rotatePosition then turns positions only.
		rotateSelf(angle);
		rotatePosition(angle, cx, cy);
	}

	public void flipXSelf()
	{
		// Only this node is flipped; children keep their own flip.
		_modify.isFlipX = !_modify.isFlipX;
	}

	// -- colour

	/**
	 * Colour in 0..1, stored premultiplied by alpha; children follow unless colour-fixed.
	 */
	public void setRGBA(float r, float g, float b, float alpha)
	{
		// Example: r 1 with alpha 0.5 is stored as r 0.5.
		_modify.r = r * alpha;
		_modify.g = g * alpha;
		_modify.b = b * alpha;
		_modify.alpha = alpha;

		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode2D child = _children.get(i);
			// A colour-fixed child also shields its whole subtree.
			if (!child._isColorFixed)
			{
				// Children get the raw colour, not the premultiplied one, so alpha is applied only
				// once per node.
				child.setRGBA(r, g, b, alpha);
			}
		}
	}

	public void setColorFixed(boolean isColorFixed)
	{
		_isColorFixed = isColorFixed;
	}

	/**
	 * While on, this node and all its children are clipped to this node's current bounds.
	 */
	public void setMask(boolean isMask)
	{
		_isMask = isMask;
		if (!isMask)
		{
			// The all-zero rect is empty, which clears the clip for the whole subtree.
			applyMask(new Rect());
		}
	}

	private void applyMask(Rect rect)
	{
		_modify.status.maskRect.set(rect);

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).applyMask(rect);
		}
	}

	// -- animation

	public AnimationExecutor getAnimation()
	{
		return _animation;
	}

	public void setAnimation(AnimationExecutor animation)
	{
		_animation = animation;
	}

	public void stopAnimation()
	{
		if (_animation != null)
		{
			_animation.end();
			// The end listener is not cleared here; it stays registered for the next animation
			// that finishes.
			_animation = null;
		}
	}

	/**
	 * Called once, when the current animation ends.
	 */
	public void whenAnimationEnd(AnimationEndListener lis)
	{
		_animationEndListener = lis;
	}

	/**
	 * A finished animation is dropped, so getAnimation() is null while the node is idle.
	 */
	protected void applyAnimation()
	{
		if (_animation != null && _animation.update(this))
		{
			_animation = null;

			AnimationEndListener lis = _animationEndListener;
			// The listener is cleared before it runs, so it may register a new one or start
			// another animation.
			_animationEndListener = null;
			if (lis != null)
			{
				lis.onAnimationEnd();
			}
		}
	}

	// -- pause

	public void pause()
	{
		this._isPause = true;
	}

	public void resume()
	{
		this._isPause = false;
	}

	public void reset()
	{
	}

	// -- update and draw

	/**
	 * Handler, animation, velocity and onManagerUpdate run unless paused; the draw data is
	 * queued for every visible node, then the children update.
	 */
	@Override
	public void onUpdate()
	{
		// An invisible node skips its whole subtree, including draw data.
		if (_isVisiable)
		{
			if (!_isPause)
			{
				if (_updateHandler != null)
				{
					_updateHandler.onUpdate();
				}

				applyAnimation();

				// Velocity moves the children too.
				if (_vx != 0 || _vy != 0)
				{
					move(_vx, _vy);
				}

				onManagerUpdate();
			}

			if (_isMask)
			{
				// The rect is rebuilt from the bounds on every update, so the clip follows moves.
				// The casts truncate toward zero. A masked child overwrites this rect with its own
				// when it updates.
				Rect rect = new Rect();
				rect.left = (int) left();
				rect.bottom = (int) bottom();
				rect.right = (int) right();
				rect.top = (int) top();
				applyMask(rect);
			}

			writeDrawData();

			// Iterating a copy lets children be added or removed during the update.
			ArrayList<BaseNode2D> list = _children.getCopyList();

			for (int i = 0; i < list.size(); i++)
			{
				list.get(i).onUpdate();
			}
		}
	}

	protected void onManagerUpdate()
	{
	}

	protected void writeDrawData()
	{
	}

	// -- touch

	public void registeClickListener(FClickListener lis)
	{
		_clickListener = lis;
		_isTouchable = true;
	}

	public void registeDownListener(FDownListener lis)
	{
		_downListener = lis;
		_isTouchable = true;
	}

	public void registeUpListener(FUpListener lis)
	{
		_upListener = lis;
		_isTouchable = true;
	}

	public void registeKeybackListener(FkeybackListener lis)
	{
		_keybackListener = lis;
	}

	/**
	 * Swallow presses inside the bounds so nodes behind this one do not get them.
	 */
	public void setIntercept(boolean isIntercept)
	{
		_isIntercept = isIntercept;
	}

	/**
	 * Let a second finger press this node as well.
	 */
	public void setMulTouch(boolean isMulTouch)
	{
		_isMulTouch = isMulTouch;
	}

	private boolean acceptsPointer(AbsTouchEvent event)
	{
		// The low byte is the action; the higher bits carry the pointer index.
		int action = event.getAction() & 0xff;
		return _isMulTouch
				|| (action != AbsTouchEvent.ACTION_POINTER_DOWN && action != AbsTouchEvent.ACTION_POINTER_UP);
	}

	/**
	 * The front child that takes the press ends the search; otherwise this node is pressed when
	 * it is touchable, has a listener and holds the point. True when the press was taken.
	 */
	@Override
	public boolean onDown(AbsTouchEvent event)
	{
		if (!_isVisiable || _isPause)
		{
			return false;
		}

		ArrayList<BaseNode2D> list = _children.getCopyList();

		// The search runs from back to front, so the frontmost child gets the first chance.
		for (int i = list.size() - 1; i >= 0; i--)
		{
			if (list.get(i).onDown(event))
			{
				return true;
			}
		}

		if (!acceptsPointer(event))
		{
			return false;
		}

		boolean inside = contains(event.getCurrentX(), event.getCurrentY());
		// This is reassigned on every down that reaches this node, so a missed down clears an
		// earlier press.
		_isPressed = _isTouchable && inside
				&& (_clickListener != null || _downListener != null || _upListener != null);
		if (_isPressed && _downListener != null)
		{
			_downListener.notify(event);
		}

		// An intercepting node swallows the press without being pressed, so no up or click
		// follows.
		return _isPressed || (_isIntercept && inside);
	}

	/**
	 * Releases a pressed node; it is clicked when the finger is still inside.
	 */
	@Override
	public boolean onUp(AbsTouchEvent event)
	{
		boolean handled = false;

		ArrayList<BaseNode2D> list = _children.getCopyList();

		// No short circuit: every pressed node in the tree is released by the same up.
		for (int i = list.size() - 1; i >= 0; i--)
		{
			handled |= list.get(i).onUp(event);
		}

		// This is not gated by visibility or pause, so a press is still released if the node was
		// hidden or paused meanwhile.
		if (_isPressed && acceptsPointer(event))
		{
			_isPressed = false;
			if (_upListener != null)
			{
				_upListener.notify(event);
			}
			if (_clickListener != null && contains(event.getCurrentX(), event.getCurrentY()))
			{
				_clickListener.notify(event);
			}
			handled = true;
		}

		return handled;
	}

	@Override
	public boolean onMove(AbsTouchEvent event)
	{
		boolean handled = false;

		ArrayList<BaseNode2D> list = _children.getCopyList();

		for (int i = list.size() - 1; i >= 0; i--)
		{
			handled |= list.get(i).onMove(event);
		}

		// Moves reach no listener; they only report whether any node in the subtree is pressed.
		return handled || _isPressed;
	}

	/**
	 * Cancels a press (the up listener runs, no click), here and in every child.
	 */
	public void notifyUp(AbsTouchEvent event)
	{
		if (_isPressed)
		{
			_isPressed = false;
			if (_upListener != null)
			{
				_upListener.notify(event);
			}
		}

		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).notifyUp(event);
		}
	}

	/**
	 * Touch goes to this node's listener, when it is touchable, and then to every child; the
	 * result is always false.
	 */
	public boolean onScreenTouch(AbsTouchEvent event)
	{
		if (_isVisiable && !_isPause)
		{
			if (_touchListener != null && _isTouchable)
			{
				_touchListener.onTouchEvent(event);
			}

			ArrayList<BaseNode2D> list = _children.getCopyList();

			for (int i = 0; i < list.size(); i++)
			{
				list.get(i).onScreenTouch(event);
			}
		}

		return false;
	}

	// -- back key and sensor

	/**
	 * The front child first, then this node's listener; true consumes the key.
	 */
	@Override
	public boolean onKeyBack()
	{
		// Pause does not block the back key; only visibility does.
		if (!_isVisiable || !isKeyBackGlobalOn)
		{
			return false;
		}

		for (int i = _children.size() - 1; i >= 0; i--)
		{
			if (_children.get(i).onKeyBack())
			{
				return true;
			}
		}

		return _keybackListener != null && _keybackListener.onKeyBack();
	}

	@Override
	public void onSensor(SensorEvent event)
	{
		if (_isVisiable && !_isPause)
		{
			if (_sensorHandler != null)
			{
				_sensorHandler.onSensor(event);
			}

			ArrayList<BaseNode2D> list = _children.getCopyList();

			for (int i = 0; i < list.size(); i++)
			{
				list.get(i).onSensor(event);
			}
		}
	}
}
