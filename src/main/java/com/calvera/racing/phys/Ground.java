/*
 * Builds a massless static plane through the origin with its normal along +z, so it faces up
 * against the -z gravity set in PhysWorld. It has friction 4 and carries this object as its user
 * pointer.
 */
package com.calvera.racing.phys;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.collision.collisionshapes.CollisionShape;
import com.solbelor.bullet.collision.collisionshapes.StaticPlaneShape;
import com.solbelor.bullet.dynamics.DynamicWorld;
import com.solbelor.bullet.dynamics.RigidBody;

public class Ground {
    private RigidBody _body;

    public Ground() {
	        CollisionShape shape = new StaticPlaneShape(0, 0, 1, 0);
	        _body = Bullet.createPhysicsObject(shape, 0).body;

	        _body.setFriction(4);
	        _body.setUserPointer(this);
    }

    public void addToPhyWorld( DynamicWorld dynamicsWorld) {
        dynamicsWorld.addRigidBody(_body);
    }
}
