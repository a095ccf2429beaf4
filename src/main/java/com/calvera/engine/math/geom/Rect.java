package com.calvera.engine.math.geom;

/**
 * Integer rectangle with y growing upward, so bottom lies below top. The default all-zero rect is
 * empty, which the draw code reads as "no scissor".
 */
public class Rect {
	public int left, top, right, bottom;

	public void set(Rect r) {
		left = r.left;
		top = r.top;
		right = r.right;
		bottom = r.bottom;
	}

	/**
	 * All four fields must match; two empty rects of different shapes are not equal.
	 */
	public boolean isEqual(Rect r) {
		return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
	}

	public boolean isEmpty() {
		// Zero width or height counts as empty, as does an inverted rect.
		return left >= right || bottom >= top;
	}
}
