/*
 * Builds a PhysWorld with a ground and walls at x = -20 and 20, records each pair the collision
 * callback reports, and checks four behaviours. A dropped box settles on the ground. A box driven
 * into a wall is reported with it after a double remove and add. A static body with no contact
 * response is reported but does not move the car box. The motion state's sync handler sees the new
 * position after a step. Each body's user pointer (its motion state, a Wall, or the test itself)
 * is what wasReported uses to tell what hit what.
 */
package com.calvera.racing.phys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.collision.collisionshapes.BoxShape;
import com.solbelor.bullet.dynamics.DynamicWorld;
import com.solbelor.bullet.dynamics.RigidBody;
import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;
import java.util.ArrayList;
import java.util.List;
import org.gs.bullet.util.Vector3;
import org.junit.Before;
import org.junit.Test;

/** The race's physics world (Z up, ground, side walls) with boxes built the way ResourcesManager builds them. */
public class PhysWorldTest {
    private PhysWorld world;
    /**
     * Filled by the callback set in setUp; each entry holds the two bodies of one reported
     * contact, in the order given.
     */
    private final List<RigidBody[]> reported = new ArrayList<RigidBody[]>();

    @Before
    public void setUp() {
        world = new PhysWorld();
        new Ground().addToPhyWorld(world.dynamicsWorld);
        new Wall(-20).addToPhyWorld(world.dynamicsWorld);
        new Wall(20).addToPhyWorld(world.dynamicsWorld);
        world.dynamicsWorld.setCollisionCallBack(new DynamicWorld.CollisionCallBack() {
            @Override
            public void collisionDetected(RigidBody body1, RigidBody body2) {
                reported.add(new RigidBody[] {body1, body2});
            }
        });
    }

    /** A 1x1x1 box of mass 1000 with its own motion state, placed at (x, y, z) and added to the world. */
    private RigidBody box(MotionState state, float x, float y, float z) {
        // Half extents of 0.5 make a 1-unit cube, so a box resting on the ground has its centre at
        // z = 0.5.
        RigidBody body = Bullet.createPhysicsObject(new BoxShape(0.5f, 0.5f, 0.5f), 1000, null).body;
        body.setMotionState(state);
        body.setActivationState(4);
        // The motion state is also the user pointer, so contacts with this box can be matched by
        // the MotionState class.
        body.setUserPointer(state);
        teleport(body, x, y, z);
        world.dynamicsWorld.addRigidBody(body);
        return body;
    }

    /**
     * Sets the position with the identity rotation (quaternion 0, 0, 0, 1), replacing any rotation
     * the body had.
     */
    private static void teleport(RigidBody body, float x, float y, float z) {
        Transform t = new Transform();
        t.originPoint.set(x, y, z);
        t.setRotation(0, 0, 0, 1);
        body.setWorldTransform(t);
    }

    /**
     * Matches either order: `other` may be first or second, and its partner is recognised by the
     * class of its user pointer, e.g. Wall for a wall body.
     */
    private boolean wasReported(Class<?> pointer, RigidBody other) {
        for (RigidBody[] pair : reported) {
            if ((pair[0] == other && pointer.isInstance(pair[1].getUserPointer()))
                    || (pair[1] == other && pointer.isInstance(pair[0].getUserPointer()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void droppedBoxComesToRestOnTheGround() {
        MotionState state = new MotionState();
        box(state, 3, 4, 5);
        for (int i = 0; i < 120; i++) {
            world.step();
        }
        // 120 steps give the box time to fall from z = 5 and settle; x and y must stay where it
        // was dropped.
        assertEquals(0.5f, state.worldTransform.originPoint.z, 0.05f);
        assertEquals(3f, state.worldTransform.originPoint.x, 0.05f);
        assertEquals(4f, state.worldTransform.originPoint.y, 0.05f);
    }

    @Test
    public void boxPushedIntoAWallIsReportedWithTheWall() {
        RigidBody body = box(new MotionState(), 17, 0, 0.5f);
        // a pooled body is taken out and put back, as RoadCar.reset does, more than once
        world.dynamicsWorld.removeRigidBody(body);
        world.dynamicsWorld.removeRigidBody(body);
        world.dynamicsWorld.addRigidBody(body);
        world.dynamicsWorld.addRigidBody(body);
        // At 20 per second from x = 17, the box reaches the wall at x = 20 well within 30 steps.
        body.setLinearVelocity(new Vector3(20, 0, 0));
        for (int i = 0; i < 30; i++) {
            world.step();
        }
        assertTrue(wasReported(Wall.class, body));
        for (RigidBody[] pair : reported) {
            assertFalse(pair[0] == pair[1]);
        }
    }

    @Test
    public void noContactResponseBodyIsReportedButDoesNotPush() {
        MotionState carState = new MotionState();
        RigidBody car = box(carState, 10, 0, 0.5f);
        // a coin as Coin builds, hides and shows it: static, no contact response, switched 5 -> 4
        RigidBody coin = Bullet.createPhysicsObject(new BoxShape(0.5f, 0.5f, 0.5f), 0, null).body;
        coin.setCollisionFlags(coin.getCollisionFlags() | 4);
        // The test object is the coin's user pointer, so the car's contact with it is found by
        // PhysWorldTest.class.
        coin.setUserPointer(this);
        coin.setMotionState(new MotionState());
        world.dynamicsWorld.addRigidBody(coin);
        coin.setActivationState(5);
        world.step();
        coin.setActivationState(4);
        // Only 0.2 from the car's centre, so the two boxes overlap; the car must still stay at
        // (10, 0, 0.5).
        teleport(coin, 10, 0.2f, 0.5f);
        for (int i = 0; i < 30; i++) {
            world.step();
        }
        assertTrue(wasReported(PhysWorldTest.class, car));
        assertEquals(10f, carState.worldTransform.originPoint.x, 0.01f);
        assertEquals(0f, carState.worldTransform.originPoint.y, 0.01f);
        assertEquals(0.5f, carState.worldTransform.originPoint.z, 0.02f);
    }

    @Test
    public void syncGraphicsReceivesTheMovingBodyAfterEachStep() {
        MotionState state = new MotionState();
        final List<float[]> seen = new ArrayList<float[]>();
        state.setSyncGraphicsHandler(new MotionState.SyncGraphicsHandler() {
            @Override
            public void syncGraphics(Transform trans) {
                seen.add(new float[] {trans.originPoint.x, trans.originPoint.y, trans.originPoint.z});
            }
        });
        RigidBody body = box(state, 0, 0, 5);
        // 60 per second for one step of 1/60 s moves y by 1, while gravity over the same step
        // pulls z below 5.
        body.setLinearVelocity(new Vector3(0, 60, 0));
        world.step();
        assertFalse(seen.isEmpty());
        float[] last = seen.get(seen.size() - 1);
        // one step is one frame of 1/60 s
        assertEquals(1f, last[1], 0.01f);
        assertTrue(last[2] < 5f);
    }
}
