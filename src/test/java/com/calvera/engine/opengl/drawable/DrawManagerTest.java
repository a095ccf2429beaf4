/*
 * Checks that DrawManager sends each texture insert to its pass: the two regions inserted with
 * default options are drawn by onDraw, and the one inserted with OPITION_HUD only by onDrawHud.
 * Each pass is measured by summing the index counts of the glDrawElements calls it adds to
 * DeviceGL's log.
 */
package com.calvera.engine.opengl.drawable;

import static org.junit.Assert.assertEquals;

import com.calvera.engine.device.Device;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;

import device.gl.DeviceGL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawManagerTest {
    /**
     * The managers are process-wide singletons, so they are destroyed after each test to keep
     * textures and queued draws from carrying into the next test.
     */
    @After
    public void tearDown() {
        DrawManager.destroy();
        TextureRegionManager.destroy();
        TextureManager.destroy();
    }

    @Test
    public void batchedTextureForTheHudIsDrawnInTheHudPass() {
        DeviceGL device = new DeviceGL();
        GLHelper.init(device.gl);
        Device.init(480, 854);
        Texture tex = TextureManager.getInstance().createTextureDirectToHardware(16, 16, device.gl);
        TextureRegion region = TextureRegionManager.getInstance().createTextureRegion(tex, 0, 0, 16, 16);
        DrawManager manager = DrawManager.getInstance();
        manager.insertTexture(region, new Modify2D());
        manager.insertTexture(region, new Modify2D());
        manager.insertTexture(region, new Modify2D(), DrawManager.OPITION_HUD);

        int from = device.calls().size();
        manager.onDraw(device.gl);
        // Each 16x16 region is drawn as a quad of two triangles, 6 indices, so the two normal
        // inserts give 12.
        assertEquals(2 * 6, indicesDrawn(device, from));
        from = device.calls().size();
        manager.onDrawHud(device.gl);
        assertEquals(6, indicesDrawn(device, from));
    }

    /**
     * Sums argument 1 of glDrawElements, the index count, over the calls logged from index from
     * onward; one quad logged after from gives 6.
     */
    private static int indicesDrawn(DeviceGL device, int from) {
        int n = 0;
        for (DeviceGL.Call c : device.calls().subList(from, device.calls().size())) {
            if (c.name.equals("glDrawElements")) {
                n += (Integer) c.args[1];
            }
        }
        return n;
    }
}
