/*
 * Stand-in for libgdx's old Box2D API (gdx-box2d before 0.9.7, which had PolygonShape.setAsEdge and
 * is served by no registry). Only the members the engine calls; the physics is done by
 * org.jbox2d:jbox2d-library.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;

/** Each createFixture copies the shape as it is set at that moment, so one shape can be reused. */
public class PolygonShape {
	Shape shape;

	public void setAsBox(float hx, float hy) {
		org.jbox2d.collision.shapes.PolygonShape box = new org.jbox2d.collision.shapes.PolygonShape();
		box.setAsBox(hx, hy);
		shape = box;
	}

	public void setAsEdge(Vector2 v1, Vector2 v2) {
		EdgeShape edge = new EdgeShape();
		edge.set(new Vec2(v1.x, v1.y), new Vec2(v2.x, v2.y));
		shape = edge;
	}

	public void dispose() {
		shape = null;
	}
}
