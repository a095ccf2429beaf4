// Stand-in for the missing bullet wrapper's org.gs.bullet.util.Quaternion (see README "Stand-ins"):
// a unit quaternion the game reads; identity when new.
package org.gs.bullet.util;

public class Quaternion {
    public float x, y, z, w = 1;
}
