/*
 * Stand-in for libgdx's old Box2D API (gdx-box2d before 0.9.7, which had PolygonShape.setAsEdge and
 * is served by no registry). Only the members the engine calls; the physics is done by
 * org.jbox2d:jbox2d-library.
 */
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
	public PolygonShape shape;
	public float friction = 0.2f;
	public float restitution = 0;
	public float density = 0;
	public boolean isSensor = false;
}
