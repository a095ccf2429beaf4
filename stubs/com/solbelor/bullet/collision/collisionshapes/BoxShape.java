// Stand-in for the missing bullet wrapper's BoxShape (see README "Stand-ins"): a JBullet box from its
// half extents.
package com.solbelor.bullet.collision.collisionshapes;

import javax.vecmath.Vector3f;

public class BoxShape extends CollisionShape {
    public BoxShape(float halfX, float halfY, float halfZ) {
        super(new com.bulletphysics.collision.shapes.BoxShape(new Vector3f(halfX, halfY, halfZ)));
    }
}
