/*
 * Mutable 3D point, origin by default; offset shifts all three coordinates in place.
 */
package com.calvera.engine.math.geom;

public class Point3f {
	public float x, y, z;

	public Point3f() {
	}

	public Point3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void offset(float dx, float dy, float dz) {
		x += dx;
		y += dy;
		z += dz;
	}
}
