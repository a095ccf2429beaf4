/*
 * Stand-in for libgdx's old Box2D API (gdx-box2d before 0.9.7, which had PolygonShape.setAsEdge and
 * is served by no registry). Only the members the engine calls; the physics is done by
 * org.jbox2d:jbox2d-library.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class Body {
	private final org.jbox2d.dynamics.Body body;
	private final Vector2 position = new Vector2();

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
	}

	/**
	 * Returns nothing, unlike libgdx, which returns the Fixture.
	 */
	public void createFixture(PolygonShape shape, float density) {
		body.createFixture(shape.shape, density);
	}

	public void createFixture(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = def.shape.shape;
		d.friction = def.friction;
		d.restitution = def.restitution;
		d.density = def.density;
		d.isSensor = def.isSensor;
		body.createFixture(d);
	}

	/** The same Vector2 is returned on every call, refreshed from the body. */
	public Vector2 getPosition() {
		Vec2 p = body.getPosition();
		return position.set(p.x, p.y);
	}

	public void setTransform(Vector2 position, float angle) {
		body.setTransform(new Vec2(position.x, position.y), angle);
	}

	public float getAngle() {
		return body.getAngle();
	}
}
