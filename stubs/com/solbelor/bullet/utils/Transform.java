// Stand-in for the missing bullet wrapper's com.solbelor.bullet.utils.Transform (see README "Stand-ins"):
// a position and a unit-quaternion rotation, converted to JBullet's transform by RigidBody/MotionState.
package com.solbelor.bullet.utils;

import org.gs.bullet.util.Point3;
import org.gs.bullet.util.Quaternion;

public class Transform {
    public final Point3 originPoint = new Point3();
    public final Quaternion rotation = new Quaternion();

    /** Rotation of angle radians about the axis (ax, ay, az); a zero angle or axis gives the identity. */
    public void setRotation(float angle, float ax, float ay, float az) {
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        float s = len == 0 ? 0 : (float) Math.sin(angle / 2) / len;
        rotation.x = ax * s;
        rotation.y = ay * s;
        rotation.z = az * s;
        rotation.w = len == 0 ? 1 : (float) Math.cos(angle / 2);
    }
}
