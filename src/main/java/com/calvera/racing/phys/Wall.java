package com.calvera.racing.phys;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.collision.collisionshapes.CollisionShape;
import com.solbelor.bullet.collision.collisionshapes.StaticPlaneShape;
import com.solbelor.bullet.dynamics.DynamicWorld;
import com.solbelor.bullet.dynamics.RigidBody;

/**
 * Static side plane that keeps bodies within a band along X.
 */
public class Wall {

    private RigidBody _body;

    /**
     * Static plane at distance |x| from the origin, facing back towards it.
     *
     * @param x offset of the wall; its sign selects the side
     */
    public Wall( float x) {
        // The normal always points back towards the origin: x = 5 gives normal (-1,0,0) and
        // constant -5, so the plane lies at X = 5.
        CollisionShape shape = new StaticPlaneShape( x>0? -1 : 1, 0, 0, -Math.abs(x) );
        _body = Bullet.createPhysicsObject(shape, 0).body;
        _body.setUserPointer(this);
        // Lower than the ground's friction of 4, so a car scraping along a wall loses less speed.
        _body.setFriction(2);
    }

    public void addToPhyWorld(DynamicWorld dynamicsWorld) {
        dynamicsWorld.addRigidBody(_body);
    }
}
