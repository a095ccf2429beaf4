/*
 * Before each test, installs a game controller on TestGameActivity, builds the activity with
 * Robolectric and pumps the view's renderer by hand on a recording DeviceGL until hasInit; each
 * test then reads the recorded GL calls or dispatches taps, and the activity is taken through
 * pause, stop and destroy afterwards.
 */
package com.calvera.engine.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.framework.view.ReplicaView;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;
import com.telbevia.game.deadlyracing.R;

import device.gl.DeviceGL;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The engine as GLGameActivity joins it: the load thread decodes a drawable, the GL thread uploads
 * it, concreatInit builds a Scene2D with a sprite cut from that texture, and frames are drawn
 * through the renderer the activity gave its ReplicaView.
 */
@RunWith(RobolectricTestRunner.class)
public class GLGameActivityTest {
    private final DeviceGL device = new DeviceGL();
    private ActivityController<TestGameActivity> controller;
    private TestGameActivity activity;
    private Texture texture;
    private Sprite2D sprite;
    /**
     * Engine coordinates of each click the sprite reports.
     */
    private final List<float[]> clicks = new ArrayList<float[]>();

    @Before
    public void startGame() {
        // Set on the static field before the activity is built, so it is in place when the
        // activity starts.
        TestGameActivity.controller = new IGameController() {
            @Override
            public void loadResources() {
                texture = TextureManager.getInstance().loadBitmap(activity.getResources(), R.drawable.icon);
            }

            @Override
            public void shortload(GL10 gl) {
            }

            @Override
            public void shortLoadComplete() {
            }

            @Override
            public void concreatInit() {
                // A 32 by 24 piece of the decoded icon, starting at (8, 8).
                TextureRegion region = TextureRegionManager.getInstance().createTextureRegion(texture, 8, 8, 32, 24);
                Scene2D scene = SceneManager.getInstance().createScene2D("game");
                sprite = new Sprite2D(region);
                scene.addChild(sprite);
                // Placed at (240, 600); the tap test relies on this point.
                sprite.moveTo(240, 600);
                sprite.registeClickListener(new FClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        clicks.add(new float[] { x, y });
                    }
                });
            }

            @Override
            public void afterDestroyed() {
            }
        };
        controller = Robolectric.buildActivity(TestGameActivity.class).setup();
        activity = controller.get();

        ReplicaView.Renderer renderer = activity.view().getRenderer();
        // Called directly on the recording GL, in the order a GL thread would use.
        renderer.onSurfaceCreated(device.gl, null);
        renderer.onSurfaceChanged(device.gl, 480, 854);
        // Loading runs on its own thread, so frames are drawn until hasInit flips, capped at 300
        // so a stuck load fails the assertion below instead of hanging.
        for (int i = 0; i < 300 && !activity.hasInit; i++) {
            renderer.onDrawFrame(device.gl);
        }
        assertTrue("concreatInit ran after loading", activity.hasInit);
    }

    @After
    public void stopGame() {
        // Ends the activity's lifecycle so the next test builds a fresh one.
        controller.pause().stop().destroy();
    }

    @Test
    public void spriteCutFromTextureIsDrawnWithThatTexture() {
        activity.view().getRenderer().onDrawFrame(device.gl);

        // A nonzero id shows the texture had been uploaded by the time of the frame.
        assertTrue(texture.getId() > 0);
        // Remembers the texture of the latest bind, so each glDrawElements is paired with it.
        int bound = -1;
        List<Integer> drawnWith = new ArrayList<Integer>();
        for (DeviceGL.Call c : device.calls()) {
            if (c.name.equals("glBindTexture")) {
                bound = (Integer) c.args[1];
            } else if (c.name.equals("glDrawElements")) {
                assertEquals(GL10.GL_TRIANGLES, c.args[0]);
                // 6 indices: the sprite's quad as two triangles.
                assertEquals(6, c.args[1]);
                drawnWith.add(bound);
            }
        }
        // Other draws may use other textures; only one draw bound to this texture is required.
        assertTrue("drawn with texture " + texture.getId() + ": " + drawnWith, drawnWith.contains(texture.getId()));
    }

    @Test
    public void tapOnReplicaViewClicksSpriteWithYUp() {
        // the sprite's centre is (240, 600) with y up: 854 - 600 = 254 pixels from the top
        tap(240, 254);
        assertEquals(1, clicks.size());
        // The click arrives in engine coordinates, with y flipped from the screen's 254 to 600.
        assertEquals(240, clicks.get(0)[0], 0.01f);
        assertEquals(600, clicks.get(0)[1], 0.01f);

        // 600 pixels from the top is y 254 in the engine, far below the sprite
        tap(240, 600);
        assertEquals(1, clicks.size());
    }

    /**
     * Sends a down and an up 50 ms apart at the same view pixel through the view's own dispatch,
     * then recycles both events back to the MotionEvent pool.
     */
    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity.view().dispatchTouchEvent(down);
        activity.view().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
