/*
 * Tests texture loading in two ways. createRegions parses a TexturePacker-style JSON sheet, read
 * through a context whose assets hold only that file, into named regions of a 128x64 texture,
 * including a frame packed rotated. A Texture built on a bitmap uploads its pixels when reloaded.
 */
package com.calvera.engine.opengl.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvera.engine.FixtureAssets;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.opengl.GLHelper;

import device.gl.DeviceGL;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {
    /**
     * TextureManager is a singleton that keeps the textures it creates, so each test ends by
     * destroying it.
     */
    @After
    public void tearDown() {
        TextureManager.destroy();
    }

    @Test
    public void createRegionsReadsTexturePackerSheetWithRotatedFrame() throws Exception {
        byte[] json;
        try (InputStream in = getClass().getResourceAsStream("sheet.json")) {
            json = in.readAllBytes();
        }
        Context ctx = FixtureAssets.context(Collections.singletonMap("ui/sheet.json", json));
        Texture tex = TextureManager.getInstance().createTexture(128, 64, true);

        HashMap<String, TextureRegion> regions = TextureManager.getInstance().createRegions(ctx, "ui/sheet.json", tex);

        assertEquals(2, regions.size());
        TextureRegion plain = regions.get("plain");
        assertFalse(plain.rotate());
        assertEquals(32, plain.getWidth(), 0);
        assertEquals(16, plain.getHeight(), 0);
        // normRight is the right edge over the texture width: 32 / 128 = 0.25, so with its width
        // of 32 the plain frame starts at x 0.
        assertEquals(0.25f, plain.normRight(), 1e-6);

        // a 40x20 frame packed turned on its side takes 20x40 pixels of the sheet at (32, 8)
        TextureRegion turned = regions.get("turned");
        assertTrue(turned.rotate());
        assertEquals(20, turned.getWidth(), 0);
        assertEquals(40, turned.getHeight(), 0);
        assertEquals(32 / 128f, turned.normLeft(), 1e-6);
        assertEquals(8 / 64f, turned.normTop(), 1e-6);
        // Right and bottom add the packed size to the origin: (32 + 20) / 128 for the right edge
        // and (8 + 40) / 64 for the bottom.
        assertEquals(52 / 128f, turned.normRight(), 1e-6);
        assertEquals(48 / 64f, turned.normBottom(), 1e-6);

        // and a sprite of it stands as the frame was drawn
        Sprite2D sprite = new Sprite2D(turned);
        assertEquals(40, sprite.width(), 0);
        assertEquals(20, sprite.height(), 0);
    }

    @Test
    public void textureOfABitmapIsUploadedOnReload() {
        DeviceGL device = new DeviceGL();
        GLHelper.init(device.gl);
        Texture tex = new Texture(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 8, 8);

        // Reloading must give the texture an id and upload the 8x8 bitmap, with the upload as the
        // last GL call logged.
        tex.reload(device.gl, null);

        assertTrue(tex.getId() > 0);
        assertEquals("glTexImage2D", device.calls().get(device.calls().size() - 1).name);
    }
}
