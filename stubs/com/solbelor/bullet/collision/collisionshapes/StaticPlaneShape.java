// Stand-in for the missing bullet wrapper's StaticPlaneShape (see README "Stand-ins"): the JBullet plane
// of points p with normal . p = planeConstant.
package com.solbelor.bullet.collision.collisionshapes;

import javax.vecmath.Vector3f;

public class StaticPlaneShape extends CollisionShape {
    public StaticPlaneShape(float nx, float ny, float nz, float planeConstant) {
        super(new com.bulletphysics.collision.shapes.StaticPlaneShape(new Vector3f(nx, ny, nz), planeConstant));
    }
}
