// Stand-in for the missing bullet wrapper's org.gs.bullet.util.Point3 (see README "Stand-ins"):
// only the members the game calls.
package org.gs.bullet.util;

public class Point3 {
    public float x, y, z;

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
