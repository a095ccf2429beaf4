/*
 * Coin sprite that spins in place and owns one physics body, which is added to the physics world
 * once, in the constructor. create and destroy switch the sprite's visibility and the body's
 * activation state together, so the same coin is shown and hidden again and again without being
 * re-added.
 */
package com.calvera.racing.app.element;

import com.solbelor.bullet.PhyscisObject;
import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class Coin extends Sprite3D{
	
	private Transform _tempTransform = new Transform();
	private PhyscisObject _physcisObj;
	
	public Coin() {
		super(App.resources.coin);
		
		setScaleSelf(0.8f);
		
		registeUpdate(new IUpdateHandler() {
			@Override
			public void onUpdate() {
				// Spins the coin 5 degrees about z on every update.
				rotateSelf(5, 0, 0, 1);
			}
		});
		
		_physcisObj = App.resources.getPhysicsObject(App.resources.coin);
		// 4: no contact response
		_physcisObj.body.setCollisionFlags(_physcisObj.body.getCollisionFlags() | 4);
		// Stores this coin on the body so code that is handed the body can reach the sprite.
		_physcisObj.body.setUserPointer(this);

		MotionState state = new MotionState();
		_physcisObj.body.setMotionState(state);
		App.phyWorld.dynamicsWorld.addRigidBody(_physcisObj.body);
		
		// A new coin starts hidden with simulation off until create places it.
		destroy();
	}

	public void create(float x, float y) {
		setVisible(true);
		// 4: disable deactivation
		_physcisObj.body.setActivationState(4);
		moveToWithPhyObj(x,y,0);
	}
	
	public void destroy() {
		setVisible(false);
		// 5: disable simulation
		_physcisObj.body.setActivationState(5);
	}
	
	public void moveToWithPhyObj(float x, float y, float z) {
		moveTo(x, y, z);
		// Rotation is reset first, so the body, given the sprite's centre and an identity
		// rotation, matches the sprite exactly.
		setRotateSelf(0, 0, 0, 1);
		_tempTransform.originPoint.set(centerX(), centerY(), centerZ());
		_tempTransform.setRotation(0, 0, 0, 1);
		_physcisObj.body.setWorldTransform(_tempTransform);
	}
	
}
