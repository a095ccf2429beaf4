/*
 * Drives PhysicsSprite2D bodies in a PhysicsWorld with gravity (0, -10) on a 480 by 854 screen:
 * one sprite falls and settles on the boundary's bottom edge, another is turned and then moved.
 * Each test sets up GL, Device and the world itself.
 */
package com.calvera.engine.engine.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.world3d.node.sprite.PhysicsSprite2D;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.texture.TextureManager;

import device.gl.DeviceGL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsWorldTest {
    @After
    public void tearDown() {
        // World, scenes and textures are held statically, so they are cleared after each test to
        // keep the next one from inheriting them.
        PhysicsWorld.world = null;
        SceneManager.destroy();
        TextureManager.destroy();
    }

    @Test
    public void physicsSpriteDropsOntoTheGround() {
        DeviceGL device = new DeviceGL();
        GLHelper.init(device.gl);
        Device.init(480, 854);
        PhysicsWorld.init(0, -10, true);
        PhysicsWorld.createBoundary(0, 0, 480, 854);
        Scene2D scene = SceneManager.getInstance().createScene2D("physics");
        PhysicsSprite2D box = new PhysicsSprite2D(TextureManager.getInstance().createTexture(64, 64, true), 0, 0, 64, 64);
        scene.addChild(box);
        box.moveTo(240, 400);

        for (int i = 0; i < 10; i++) {
            SceneManager.getInstance().onRunFrame(device.gl);
        }
        // After 10 frames the box must have left 400 but not yet reached the floor region.
        assertTrue("falling", box.translateY() < 400 && box.translateY() > 100);
        // 290 more frames, 300 in all, give it time to land and settle.
        for (int i = 0; i < 290; i++) {
            SceneManager.getInstance().onRunFrame(device.gl);
        }

        // resting on the bottom edge (y 0): its centre half its 64 height above it
        assertEquals(240, box.translateX(), 1);
        assertEquals(32, box.translateY(), 1.5f);
    }

    @Test
    public void movingATurnedPhysicsSpriteKeepsItsAngle() {
        DeviceGL device = new DeviceGL();
        GLHelper.init(device.gl);
        Device.init(480, 854);
        PhysicsWorld.init(0, -10, true);
        PhysicsSprite2D box = new PhysicsSprite2D(TextureManager.getInstance().createTexture(64, 64, true), 0, 0, 64, 64);
        // Turns the body to 0.5 radians before the move.
        box.body.setTransform(box.body.getPosition(), 0.5f);

        box.move(32, 0);

        // The move must keep the angle and shift the body's x to 1 for the 32-pixel step.
        assertEquals(0.5f, box.body.getAngle(), 1e-6);
        assertEquals(1, box.body.getPosition().x, 1e-6);
    }
}
