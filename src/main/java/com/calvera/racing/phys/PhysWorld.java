/*
 * Holds the discrete dynamics world from createDefaultDbvtPhysicsWorld, with gravity 15 along -z.
 * step() forwards straight to the world's own step.
 */
package com.calvera.racing.phys;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.dynamics.DiscreteDynamicsWorld;

import org.gs.bullet.util.Vector3;

public class PhysWorld {
    public final DiscreteDynamicsWorld dynamicsWorld;

    public PhysWorld() {
        dynamicsWorld = Bullet.createDefaultDbvtPhysicsWorld( new Vector3( 0, 0, -15 ));
    }

    public void step() {
        dynamicsWorld.step();
    }
}
