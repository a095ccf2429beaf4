/*
 * Stand-in for libgdx's old Box2D API (gdx-box2d before 0.9.7, which had PolygonShape.setAsEdge and
 * is served by no registry). Only the members the engine calls; the physics is done by
 * org.jbox2d:jbox2d-library.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class World {
	final org.jbox2d.dynamics.World world;

	public World(Vector2 gravity, boolean doSleep) {
		world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
		world.setAllowSleep(doSleep);
	}

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		d.position.set(def.position.x, def.position.y);
		d.type = def.type == BodyDef.BodyType.DynamicBody ? org.jbox2d.dynamics.BodyType.DYNAMIC
				: org.jbox2d.dynamics.BodyType.STATIC;
		return new Body(world.createBody(d));
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	public void clearForces() {
		world.clearForces();
	}

	public void setGravity(Vector2 gravity) {
		world.setGravity(new Vec2(gravity.x, gravity.y));
	}
}
