/*
 * Scene-graph node placed in 3D by a Modify3D transform and bounded by a Cubef frame that is
 * scaled about its translation. Positions are absolute: addChild moves a child onto the parent's
 * translation, and every move, scale and rotate recurses, so descendants keep their offsets in
 * world space. onUpdate, onScreenTouch and onSensor run only while the node is visible and not
 * paused; each calls this node's hook or handler first, then every child from a copy of the child
 * list. onDraw checks visibility only.
 */
package com.calvera.engine.engine.world3d.node;

import android.hardware.SensorEvent;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.engine.inter.INode3D;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.math.geom.Cubef;
import com.calvera.engine.opengl.modify.Modify3D;
import com.calvera.engine.opengl.transform.TransformTool;
import com.calvera.engine.utils.ArrayListS;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class BaseNode3D extends BaseNode implements INode3D
{
	/**
	 * Pausing stops update, touch and sensor dispatch for this node and its subtree, but drawing
	 * continues.
	 */
	protected boolean _isPause = false;

	protected Modify3D _modify = new Modify3D();
	private BaseNode3D _parent = null;

	private Cubef _frame = new Cubef();

	private ArrayListS<BaseNode3D> _children = new ArrayListS<BaseNode3D>();

	/**
	 * Scratch buffer that rotatePosition fills through applyRotate3D and reads straight
	 * afterwards.
	 */
	private final float[] rotateRet = new float[3];

	public void addChild(BaseNode3D node)
	{
		if (node == null)
		{
			Debug.err(this.toString() + "size:" + size());
			return;
		}

		_children.add(node);
		// The child's translation becomes the parent's, and move carries the child's own
		// descendants along by the same offset.
		node.moveTo(translateX(), translateY(), translateZ());
		node.setParent(this);
	}

	protected void addChild(BaseNode3D node, int tag)
	{
		_children.add(node);
		node.moveTo(translateX(), translateY(), translateZ());
		node.setParent(this);

		node.setTag(tag);
	}

	protected void removeChildren(BaseNode3D node)
	{
		_children.remove(node);

		node.setParent(null);

		// Detached nodes go back to being untagged.
		node._tag = DEFAULT_TAG;
	}

	public void removeSelf()
	{
		if (_parent == null)
		{
			Debug.err("NO PARENT");
			return;
		}

		_parent.removeChildren(this);
		// Moves the removed subtree back to the origin.
		moveTo(0, 0, 0);
	}

	public void setAlphaBlend(boolean alphaBlend)
	{
		_modify.alphaBlend = alphaBlend;
	}

	public void setFrame(Cubef frame)
	{
		_frame.set(frame);
	}

	public void setFrame(float left, float right, float behind, float front,
			float bottom, float top)
	{
		_frame.set(left, right, behind, front, bottom, top);
	}

	public float front()
	{
		return translateY() + _frame.front * _modify.scaleY;
	}

	public float behind()
	{
		return translateY() + _frame.behind * _modify.scaleY;
	}

	/**
	 * Frame edges are scaled and then offset by the translation: translateX 10, frame left -2 and
	 * scaleX 3 give left 4. Y maps to behind/front and Z to bottom/top, which is why centerY uses
	 * behind/front.
	 */
	public float left()
	{
		return translateX() + _frame.left * _modify.scaleX;
	}

	public float right()
	{
		return translateX() + _frame.right * _modify.scaleX;
	}

	public float bottom()
	{
		return translateZ() + _frame.bottom * _modify.scaleZ;
	}

	public float top()
	{
		return translateZ() + _frame.top * _modify.scaleZ;
	}

	public float centerX()
	{
		return (left() + right()) / 2;
	}

	public float centerY()
	{
		return (behind() + front()) / 2;
	}

	public float centerZ()
	{
		return (bottom() + top()) / 2;
	}

	public float widthX()
	{
		return _frame.widthX() * _modify.scaleX;
	}

	public float widthY()
	{
		return _frame.widthY() * _modify.scaleY;
	}

	public float height()
	{
		return _frame.height() * _modify.scaleZ;
	}

	protected void setParent(BaseNode3D parent)
	{
		this._parent = parent;
	}

	public BaseNode3D getParent()
	{
		return _parent;
	}

	public Cubef frame()
	{
		return this._frame;
	}

	/**
	 * Returns the first direct child in insertion order that has this tag, or null; negatives,
	 * including the untagged value, throw.
	 */
	public BaseNode3D childByTag(int tag)
	{
		if (tag < 0)
		{
			throw new IllegalArgumentException("tag must >0");
		}

		BaseNode3D child = null;
		for (int i = 0; i < _children.size(); i++)
		{
			child = _children.get(i);
			if (child._tag == tag)
			{
				return child;
			}
		}

		return null;
	}

	public BaseNode3D childByIndex(int index)
	{
		return _children.get(index);
	}

	public int size()
	{
		return _children.size();
	}

	public void setRGBA(float r, float g, float b, float alpha)
	{
		// Colour channels are premultiplied by alpha: r 1 with alpha 0.5 stores 0.5.
		_modify.r = r * alpha;
		_modify.g = g * alpha;
		_modify.b = b * alpha;
		_modify.alpha = alpha;
	}

	public float translateX()
	{
		return _modify.translateX;
	}

	public float translateY()
	{
		return _modify.translateY;
	}

	public float translateZ()
	{
		return _modify.translateZ;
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

			// Iterates a copy so listeners may add or remove children while it runs.
			ArrayList<BaseNode3D> list = _children.getCopyList();

			for (int i = 0; i < list.size(); i++)
			{
				BaseNode3D child = list.get(i);

				if (child != null)
					child.onScreenTouch(event);
			}
		}

		return false;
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

			ArrayList<BaseNode3D> list = _children.getCopyList();

			for (int i = 0; i < list.size(); i++)
			{
				BaseNode3D child = list.get(i);

				if (child != null)
				{
					child.onSensor(event);
				}
			}
		}
	}

	/**
	 * Children shift by the same delta, so the whole subtree keeps its layout.
	 */
	public void move(float dx, float dy, float dz)
	{
		_modify.translateX += dx;
		_modify.translateY += dy;
		_modify.translateZ += dz;

		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode3D child = _children.get(i);

			if (child != null)
			{
				child.move(dx, dy, dz);
			}
		}
	}

	public void moveTo(float x, float y, float z)
	{
		// moveTo and the other move helpers reduce to a delta for move, so children follow as
		// well.
		final float dx = x - translateX();
		final float dy = y - translateY();
		final float dz = z - translateZ();

		move(dx, dy, dz);
	}

	public void moveCenterTo(float cx, float cy, float cz)
	{
		final float dx = cx - this.centerX();
		final float dy = cy - this.centerY();
		final float dz = cz - this.centerZ();

		move(dx, dy, dz);
	}

	public void moveLBhBoTo(float left, float behind, float bottom)
	{
		final float dx = left - this.left();
		final float dy = behind - this.behind();
		final float dz = bottom - this.bottom();

		move(dx, dy, dz);
	}

	public void scaleSelf(float rate)
	{
		// Multiplies scale down the subtree, whereas setScaleSelf and setScale overwrite every
		// descendant's scale.
		_modify.scaleX *= rate;
		_modify.scaleY *= rate;
		_modify.scaleZ *= rate;

		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode3D child = _children.get(i);
			child.scaleSelf(rate);
		}
	}

	public void setScaleSelf(float rate)
	{
		_modify.scaleX = rate;
		_modify.scaleY = rate;
		_modify.scaleZ = rate;

		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode3D child = _children.get(i);
			child.setScaleSelf(rate);
		}
	}

	public void setScale(float rateX, float rateY, float rateZ)
	{
		_modify.scaleX = rateX;
		_modify.scaleY = rateY;
		_modify.scaleZ = rateZ;

		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode3D child = _children.get(i);
			child.setScale(rateX, rateY, rateZ);
		}
	}

	public void scalePosition(float rate, float x, float y, float z)
	{
		final float tx = translateX();
		final float ty = translateY();
		final float tz = translateZ();

		// Changes the distance from (x, y, z) by the factor rate: tx 10, x 4 and rate 2 give dx 6
		// and a new tx of 16.
		final float dx = (tx - x) * rate + x - tx;
		final float dy = (ty - y) * rate + y - ty;
		final float dz = (tz - z) * rate + z - tz;

		move(dx, dy, dz);

		// The move above already shifted children by dx. Each child then scales its offset around
		// the parent's new translation, so a child at 12 goes to 18 and then to 16 + (18 - 16) * 2
		// = 20, which matches scaling 12 around 4.
		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode3D child = _children.get(i);
			child.scalePosition(rate, this.translateX(), this.translateY(),
					this.translateZ());
		}
	}

	public void scale(float rate, float x, float y, float z)
	{
		scaleSelf(rate);
		scalePosition(rate, x, y, z);
	}

	public void rotateSelf(float angle, float x, float y, float z)
	{
		_modify.rotate(angle, x, y, z);

		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode3D child = _children.get(i);
			child.rotateSelf(angle, x, y, z);
		}
	}

	public void setRotateSelf(float angle, float x, float y, float z)
	{
		_modify.setRotate(angle, x, y, z);

		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode3D child = _children.get(i);
			child.setRotateSelf(angle, x, y, z);
		}
	}

	public void rotatePosition(float angle, float px, float py, float pz,
			float vx, float vy, float vz)
	{
		final float dx = this.translateX() - px;
		final float dy = this.translateY() - py;
		final float dz = this.translateZ() - pz;

		// The offset from the pivot goes through applyRotate3D with the angle and axis, and the
		// three results become the new offset from the pivot.
		TransformTool.applyRotate3D(rotateRet, 0, angle, vx, vy, vz, dx, dy, dz);

		moveTo(rotateRet[0] + px, rotateRet[1] + py, rotateRet[2] + pz);

		// As in scalePosition, children already followed through moveTo and now rotate around the
		// parent's new translation.
		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode3D child = _children.get(i);
			child.rotatePosition(angle, this.translateX(), this.translateY(),
					this.translateZ(), vx, vy, vz);
		}
	}

	public void rotate(float angle, float px, float py, float pz, float vx,
			float vy, float vz)
	{
		// Orientation changes first, then the position orbits the pivot; both steps recurse into
		// children.
		rotateSelf(angle, vx, vy, vz);
		rotatePosition(angle, px, py, pz, vx, vy, vz);
	}

	public void pause()
	{
		this._isPause = true;
	}

	public void resume()
	{
		this._isPause = false;
	}

	public boolean isPause()
	{
		return this._isPause;
	}

	@Override
	public void onUpdate()
	{
		if (_isVisiable && !_isPause)
		{
			// The subclass hook runs before the registered handler and before any child updates.
			onManagerUpdate();

			if (_updateHandler != null)
			{
				_updateHandler.onUpdate();
			}

			ArrayList<BaseNode3D> list = _children.getCopyList();

			for (int i = 0; i < list.size(); i++)
			{
				BaseNode3D child = list.get(i);

				if (child != null)
				{
					child.onUpdate();
				}
			}
		}
	}

	protected void onManagerUpdate()
	{
	}

	@Override
	public void onDraw(Scene3D.Render3D render)
	{
		if (_isVisiable)
		{
			// The copy is taken before onManagerDraw, so a child added during that hook is first
			// drawn on the next frame.
			ArrayList<BaseNode3D> list = _children.getCopyList();
			onManagerDraw(render);
			for (int i = 0; i < list.size(); i++)
			{
				BaseNode3D child = list.get(i);

				if (child != null)
				{
					child.onDraw(render);
				}
			}
		}
	}

	protected void onManagerDraw(Scene3D.Render3D render)
	{
	}

	protected void applyTransform(GL10 gl)
	{
		// In fixed-function GL the last call applies to vertices first, so geometry is rotated,
		// then scaled, then translated.
		gl.glTranslatef(_modify.translateX, _modify.translateY,
				_modify.translateZ);
		gl.glScalef(_modify.scaleX, _modify.scaleY, _modify.scaleZ);

		_modify.applyRotate(gl);
	}

}
