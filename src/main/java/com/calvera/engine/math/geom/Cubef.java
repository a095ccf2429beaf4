package com.calvera.engine.math.geom;

/**
 * Axis-aligned box: x runs left to right, y behind to front (depth), z bottom to top (height).
 */
public class Cubef {
	public float left, right, behind, front, bottom, top;

	public void set(Cubef c) {
		set(c.left, c.right, c.behind, c.front, c.bottom, c.top);
	}

	public void set(float left, float right, float behind, float front, float bottom, float top) {
		this.left = left;
		this.right = right;
		this.behind = behind;
		this.front = front;
		this.bottom = bottom;
		this.top = top;
	}

	/**
	 * Extents are not clamped: a box with right below left has a negative width.
	 */
	public float widthX() {
		return right - left;
	}

	public float widthY() {
		return front - behind;
	}

	public float height() {
		return top - bottom;
	}
}
