/*
 * A sprite backed by a Box2D dynamic box body built from its pixel size. Moves shift the body, and
 * each manager update copies the body's position and angle back into the sprite and submits its
 * draw data, converting through PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT.
 */
package com.calvera.engine.engine.world3d.node.sprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.calvera.engine.engine.physics.PhysicsWorld;
import com.calvera.engine.opengl.texture.Texture;

public class PhysicsSprite2D extends Sprite2D {
	public Body body;

	public BodyDef bodyDef;

	private Vector2 _tempVector;

	public PhysicsSprite2D(Texture tex, float left, float top, float width, float height) {
		super(tex, left, top, width, height);

		// setAsBox takes half extents, so a 64 by 32 sprite passes 32 and 16 pixels before the
		// meter conversion.
		createBoxBody(width / 2, height / 2);

		_tempVector = new Vector2();
	}

	private void createBoxBody(float halfWidth, float halfHeight) {
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		FixtureDef fixtureDef = new FixtureDef();
		PolygonShape poly = new PolygonShape();

		// 32 pixels per physics meter
		poly.setAsBox(halfWidth / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT, halfHeight / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);

		fixtureDef.density = 1;
		fixtureDef.restitution = 0.5f;
		fixtureDef.friction = 0.3f;
		fixtureDef.isSensor = false;
		fixtureDef.shape = poly;

		body = PhysicsWorld.createBody(bodyDef, fixtureDef);
	}

	@Override
	public void move(float dx, float dy) {
		// dx and dy arrive in pixels and are turned into meters before adding to the body
		// position; the base move updates the sprite right away.
		float mx = this.body.getPosition().x + dx / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
		float my = this.body.getPosition().y + dy / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

		_tempVector.set(mx, my);

		body.setTransform(_tempVector, body.getAngle());

		super.move(dx, dy);
	}

	@Override
	protected void onManagerUpdate() {
		float px = body.getPosition().x * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
		float py = body.getPosition().y * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

		// Written straight into _modify rather than through move(), so the overridden move() does
		// not shift the body again.
		_modify.translateX = px;
		_modify.translateY = py;

		// set rotate (radians to degrees)
		setRotateSelf(body.getAngle() * 57.29578f);

		commitDrawData(_sequence.region());
	}
}
