// Stand-in for the missing bullet wrapper's entry point com.solbelor.bullet.Bullet (see README
// "Stand-ins"): builds JBullet worlds and bodies behind the wrapper types the game uses.
package com.solbelor.bullet;

import com.bulletphysics.collision.broadphase.DbvtBroadphase;
import com.bulletphysics.collision.dispatch.CollisionDispatcher;
import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;
import com.solbelor.bullet.collision.collisionshapes.CollisionShape;
import com.solbelor.bullet.dynamics.DiscreteDynamicsWorld;
import com.solbelor.bullet.dynamics.RigidBody;
import com.solbelor.bullet.utils.MotionState;
import javax.vecmath.Vector3f;
import org.gs.bullet.util.Vector3;

public class Bullet {
    public static DiscreteDynamicsWorld createDefaultDbvtPhysicsWorld(Vector3 gravity) {
        DefaultCollisionConfiguration cfg = new DefaultCollisionConfiguration();
        com.bulletphysics.dynamics.DiscreteDynamicsWorld world = new com.bulletphysics.dynamics.DiscreteDynamicsWorld(
                new CollisionDispatcher(cfg), new DbvtBroadphase(), new SequentialImpulseConstraintSolver(), cfg);
        world.setGravity(new Vector3f(gravity.x, gravity.y, gravity.z));
        return new DiscreteDynamicsWorld(world);
    }

    public static PhyscisObject createPhysicsObject(CollisionShape shape, float mass) {
        return createPhysicsObject(shape, mass, null);
    }

    /** mass 0 makes a static body; motionState may be null. */
    public static PhyscisObject createPhysicsObject(CollisionShape shape, float mass, MotionState motionState) {
        Vector3f inertia = new Vector3f();
        if (mass > 0) {
            shape.shape.calculateLocalInertia(mass, inertia);
        }
        return new PhyscisObject(new RigidBody(new com.bulletphysics.dynamics.RigidBody(
                new RigidBodyConstructionInfo(mass, motionState, shape.shape, inertia))));
    }
}
