// Stand-in for the missing bullet wrapper's DiscreteDynamicsWorld (see README "Stand-ins"): hands the
// simulation to a JBullet DiscreteDynamicsWorld. step() advances one frame (1/60 s), then reports every
// pair with a contact point to the collision callback.
package com.solbelor.bullet.dynamics;

import com.bulletphysics.collision.broadphase.Dispatcher;
import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.narrowphase.PersistentManifold;
import java.util.ArrayList;
import java.util.HashSet;

public class DiscreteDynamicsWorld extends DynamicWorld {
    private static final float FRAME = 1f / 60f;
    private final com.bulletphysics.dynamics.DiscreteDynamicsWorld _world;
    private final HashSet<RigidBody> _bodies = new HashSet<RigidBody>();
    private final ArrayList<RigidBody> _touching = new ArrayList<RigidBody>();
    private CollisionCallBack _callBack;

    public DiscreteDynamicsWorld(com.bulletphysics.dynamics.DiscreteDynamicsWorld world) {
        _world = world;
    }

    public void step() {
        _world.stepSimulation(FRAME, 1, FRAME);
        if (_callBack == null) {
            return;
        }
        // Pairs are gathered first: the callback may add or remove bodies, which changes the manifolds.
        Dispatcher dispatcher = _world.getDispatcher();
        _touching.clear();
        for (int i = 0; i < dispatcher.getNumManifolds(); i++) {
            PersistentManifold m = dispatcher.getManifoldByIndexInternal(i);
            if (m.getNumContacts() > 0) {
                _touching.add((RigidBody) ((CollisionObject) m.getBody0()).getUserPointer());
                _touching.add((RigidBody) ((CollisionObject) m.getBody1()).getUserPointer());
            }
        }
        for (int i = 0; i < _touching.size(); i += 2) {
            _callBack.collisionDetected(_touching.get(i), _touching.get(i + 1));
        }
    }

    @Override
    public void addRigidBody(RigidBody body) {
        if (_bodies.add(body)) {
            _world.addRigidBody(body.body);
        }
    }

    public void removeRigidBody(RigidBody body) {
        if (_bodies.remove(body)) {
            _world.removeRigidBody(body.body);
        }
    }

    public void setCollisionCallBack(CollisionCallBack callBack) {
        _callBack = callBack;
    }
}
