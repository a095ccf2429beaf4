// Stand-in for the missing bullet wrapper's PhyscisObject (see README "Stand-ins"): a body made by
// Bullet.createPhysicsObject.
package com.solbelor.bullet;

import com.solbelor.bullet.dynamics.RigidBody;

public class PhyscisObject {
    public final RigidBody body;

    PhyscisObject(RigidBody body) {
        this.body = body;
    }
}
