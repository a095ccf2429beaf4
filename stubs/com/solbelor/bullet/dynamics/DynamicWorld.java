// Stand-in for the missing bullet wrapper's DynamicWorld (see README "Stand-ins"): the world type the
// game adds bodies through, and the callback it is told of touching pairs with.
package com.solbelor.bullet.dynamics;

public abstract class DynamicWorld {
    public interface CollisionCallBack {
        void collisionDetected(RigidBody body1, RigidBody body2);
    }

    public abstract void addRigidBody(RigidBody body);
}
