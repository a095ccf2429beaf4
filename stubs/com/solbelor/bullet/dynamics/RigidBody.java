// Stand-in for the missing bullet wrapper's RigidBody (see README "Stand-ins"): wraps a JBullet rigid
// body, whose own user pointer leads back to this wrapper; the game's user pointer is kept here.
package com.solbelor.bullet.dynamics;

import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;
import org.gs.bullet.util.Vector3;

public class RigidBody {
    final com.bulletphysics.dynamics.RigidBody body;
    private Object _userPointer;

    public RigidBody(com.bulletphysics.dynamics.RigidBody body) {
        this.body = body;
        body.setUserPointer(this);
    }

    /** Forced: Bullet's own setter never leaves states 4 (no deactivation) and 5 (no simulation). */
    public void setActivationState(int state) {
        body.forceActivationState(state);
    }

    public int getCollisionFlags() {
        return body.getCollisionFlags();
    }

    public void setCollisionFlags(int flags) {
        body.setCollisionFlags(flags);
    }

    public Object getUserPointer() {
        return _userPointer;
    }

    public void setUserPointer(Object userPointer) {
        _userPointer = userPointer;
    }

    public void setMotionState(MotionState motionState) {
        body.setMotionState(motionState);
    }

    /** Teleports the body; the next step starts from here. */
    public void setWorldTransform(Transform t) {
        com.bulletphysics.linearmath.Transform xf = new com.bulletphysics.linearmath.Transform();
        xf.origin.set(t.originPoint.x, t.originPoint.y, t.originPoint.z);
        xf.setRotation(new Quat4f(t.rotation.x, t.rotation.y, t.rotation.z, t.rotation.w));
        body.setCenterOfMassTransform(xf);
    }

    public void setLinearVelocity(Vector3 v) {
        body.setLinearVelocity(new Vector3f(v.x, v.y, v.z));
    }

    public void setFriction(float friction) {
        body.setFriction(friction);
    }
}
