/*
 * Stand-in for libgdx's old Box2D API (gdx-box2d before 0.9.7, which had PolygonShape.setAsEdge and
 * is served by no registry). Only the members the engine calls; the physics is done by
 * org.jbox2d:jbox2d-library.
 */
package com.badlogic.gdx.math;

public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
}
