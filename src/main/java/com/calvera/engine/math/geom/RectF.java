package com.calvera.engine.math.geom;

/**
 * Float rectangle with y growing upward; the constructor and set take (left, bottom, right, top).
 */
public class RectF {
	public float left, top, right, bottom;

	/**
	 * The argument order differs from the field order. For example, (0, 0, 10, 5) makes the rect
	 * 10 wide and 5 tall.
	 */
	public RectF(float left, float bottom, float right, float top) {
		set(left, bottom, right, top);
	}

	public void set(float left, float bottom, float right, float top) {
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
	}
}
