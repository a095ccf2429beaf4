// Stand-in for the missing bullet wrapper's collision shape base (see README "Stand-ins"): holds the
// JBullet shape that Bullet.createPhysicsObject builds the body from.
package com.solbelor.bullet.collision.collisionshapes;

public abstract class CollisionShape {
    public final com.bulletphysics.collision.shapes.CollisionShape shape;

    CollisionShape(com.bulletphysics.collision.shapes.CollisionShape shape) {
        this.shape = shape;
    }
}
