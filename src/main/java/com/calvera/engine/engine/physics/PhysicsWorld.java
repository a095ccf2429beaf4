/*
 * Keeps one static Box2D World for the whole process, with its gravity vector, and converts screen
 * units to meters by dividing by 32. init must run before createBoundary, createBody or
 * setGravity, because world and _gravity are assigned only there. update alone checks for a null
 * world, so Scene2D can call it every update even before physics is set up.
 */
package com.calvera.engine.engine.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * 物理世界<br>
 */
public class PhysicsWorld {
	/** 物理世界转换成2dOpenGl的尺寸 */
	public final static float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
	/** 物理世界重力 */
	private static Vector2 _gravity;
	/** 物理世界 */
	public static World world;

	/**
	 * 创建边界
	 *
	 * @param startX
	 *            起始X
	 * @param startY
	 *            起始y
	 * @param endX
	 *            结束X
	 * @param endY
	 *            结束Y
	 */
	public static void createBoundary(float startX, float startY,
                                      float endX, float endY) {
		// 转换成物理世界尺寸
		float x0 = startX / PIXEL_TO_METER_RATIO_DEFAULT;
		float y0 = startY / PIXEL_TO_METER_RATIO_DEFAULT;
		float x1 = endX / PIXEL_TO_METER_RATIO_DEFAULT;
		float y1 = endY / PIXEL_TO_METER_RATIO_DEFAULT;
		// All four edges hang off one static body at the origin, so the meter values are world
		// coordinates; e.g. a box from 0,0 to 640,960 becomes edges spanning 0..20 by 0..30
		// meters.
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.position.set(0, 0);
		groundBodyDef.type = BodyDef.BodyType.StaticBody;
		Body groundBody = world.createBody(groundBodyDef);
		PolygonShape groundPolygonShape = new PolygonShape();
		// Builds the left edge at x0, then the right at x1, the top at y1 and the bottom at y0,
		// resetting the one shape before each fixture; density 0 suits a body that never moves.
		groundPolygonShape.setAsEdge(new Vector2(x0, y0), new Vector2(x0, y1));
		groundBody.createFixture(groundPolygonShape, 0.0f);
		groundPolygonShape.setAsEdge(new Vector2(x1, y0), new Vector2(x1, y1));
		groundBody.createFixture(groundPolygonShape, 0.0f);
		groundPolygonShape.setAsEdge(new Vector2(x0, y1), new Vector2(x1, y1));
		groundBody.createFixture(groundPolygonShape, 0.0f);
		groundPolygonShape.setAsEdge(new Vector2(x0, y0), new Vector2(x1, y0));
		groundBody.createFixture(groundPolygonShape, 0.0f);
		// Releases the shape's native memory once all four fixtures exist.
		groundPolygonShape.dispose();
	}

	/**
	 * 添加个开始物理世界的Body，使其产生作用力,来响应重力
	 */
	public static Body createBody(BodyDef body, FixtureDef fixture) {
		// Attaches exactly one fixture and returns the body so the caller can keep it or add more.
		Body b = world.createBody(body);
		b.createFixture(fixture);
		return b;
	}

	/**
	 * 设置物理世界重力加速度
	 */
	public static void setGravity(float x, float y) {
		// Mutates the shared vector in place, then hands it to the world.
		_gravity.set(x, y);
		world.setGravity(_gravity);
	}

	/**
	 * 物理引擎世界的更新<br>
	 * 目前设置固定30帧
	 */
	public static void update() {
		// Each call advances a fixed 1/30 s with 10 velocity and 10 position iterations, whatever
		// the real frame time, then clears accumulated forces.
		if (world != null) {
			world.step(1f / 30f, 10, 10);
			world.clearForces();
		}
	}

	/**
	 * 初始化物理引擎<br>
	 *
	 * @param x
	 *            拥有重力加速度的X
	 * @param y
	 *            拥有重力加速度的Y
	 * @param isObjectSleep
	 *            是否允许物体睡眠 。如果是，when object stop,it's speed will be
	 *            zero，true的话可以提升性能
	 */
	public final static void init(float x, float y, boolean isObjectSleep) {
		// A second call replaces the world with a new empty one, so boundaries and bodies must be
		// created again.
		_gravity = new Vector2(x, y);
		world = new World(_gravity, isObjectSleep);
	}
}
