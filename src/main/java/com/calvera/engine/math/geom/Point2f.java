/*
 * Mutable 2D point whose set overwrites both coordinates in place.
 */
package com.calvera.engine.math.geom;

public class Point2f {
	public float x, y;

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
