// Stand-in for the missing bullet wrapper's com.solbelor.bullet.utils.MotionState (see README "Stand-ins"):
// JBullet reads the body's start transform from worldTransform and, after each step, writes the moved
// body's transform back into it and hands it to the SyncGraphicsHandler, if one is set.
package com.solbelor.bullet.utils;

import javax.vecmath.Quat4f;

public class MotionState extends com.bulletphysics.linearmath.MotionState {
    public final Transform worldTransform = new Transform();
    private SyncGraphicsHandler _handler;

    public interface SyncGraphicsHandler {
        void syncGraphics(Transform trans);
    }

    public void setSyncGraphicsHandler(SyncGraphicsHandler handler) {
        _handler = handler;
    }

    @Override
    public com.bulletphysics.linearmath.Transform getWorldTransform(com.bulletphysics.linearmath.Transform out) {
        out.origin.set(worldTransform.originPoint.x, worldTransform.originPoint.y, worldTransform.originPoint.z);
        out.setRotation(new Quat4f(worldTransform.rotation.x, worldTransform.rotation.y, worldTransform.rotation.z,
                worldTransform.rotation.w));
        return out;
    }

    @Override
    public void setWorldTransform(com.bulletphysics.linearmath.Transform t) {
        worldTransform.originPoint.set(t.origin.x, t.origin.y, t.origin.z);
        Quat4f q = t.getRotation(new Quat4f());
        q.normalize();
        worldTransform.rotation.x = q.x;
        worldTransform.rotation.y = q.y;
        worldTransform.rotation.z = q.z;
        worldTransform.rotation.w = q.w;
        if (_handler != null) {
            _handler.syncGraphics(worldTransform);
        }
    }
}
