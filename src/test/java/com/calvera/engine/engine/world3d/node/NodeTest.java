/*
 * Exercises nodes in scenes: touch dispatch past an untouchable listener and a child that removes
 * itself mid-dispatch, TextSprite alignment with a character missing from its map, and a Font
 * whose glyph texture is too small for the alphabet. The managers are static, so tearDown destroys
 * them between tests.
 */
package com.calvera.engine.engine.world3d.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.handler.lis.FTouchListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.world3d.node.text.NativeTextSprite;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.engine.engine.world3d.node.text.font.Font;
import com.calvera.engine.engine.world3d.node.text.font.FontManager;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;

import device.gl.DeviceGL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class NodeTest {
    @After
    public void tearDown() {
        SceneManager.destroy();
        TextureManager.destroy();
        FontManager.destroy();
    }

    /**
     * Counts the touches it receives and returns false, so it never consumes the event and
     * dispatch goes on to later nodes.
     */
    private static class Counter extends FTouchListener {
        int touches;

        @Override
        public boolean onTouchEvent(AbsTouchEvent event) {
            touches++;
            return false;
        }
    }

    @Test
    public void touchSkipsUntouchableListenerAndReachesSiblingOfRemovedChild() {
        Scene3D scene = SceneManager.getInstance().createScene3D("touch");
        Counter off = new Counter();
        BaseNode3D untouchable = new BaseNode3D();
        untouchable.registeScreenTouch(off);
        // Registered but switched off, so its listener must not be reached.
        untouchable.setTouchable(false);
        scene.addChild(untouchable);
        // a child that removes itself on its touch, and the sibling after it
        BaseNode3D leaving = new BaseNode3D();
        leaving.registeScreenTouch(new FTouchListener() {
            @Override
            public boolean onTouchEvent(AbsTouchEvent event) {
                leaving.removeSelf();
                return false;
            }
        });
        scene.addChild(leaving);
        Counter next = new Counter();
        BaseNode3D sibling = new BaseNode3D();
        sibling.registeScreenTouch(next);
        scene.addChild(sibling);

        // A single ACTION_DOWN at (100, 100) sent through the scene manager.
        SceneManager.getInstance().onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));

        // The untouchable node's listener saw nothing, and the sibling after the removed child
        // still got exactly one touch.
        assertEquals(0, off.touches);
        assertEquals(1, next.touches);
    }

    @Test
    public void textWithACharOutsideItsMapDrawsTheOtherGlyphs() {
        DeviceGL device = new DeviceGL();
        GLHelper.init(device.gl);
        Device.init(480, 854);
        Texture tex = TextureManager.getInstance().createTexture(32, 16, true);
        // Two 10 by 16 regions side by side in a 32 by 16 texture, mapped to '0' and '1'.
        TextureRegion zero = TextureRegionManager.getInstance().createTextureRegion(tex, 0, 0, 10, 16);
        TextureRegion one = TextureRegionManager.getInstance().createTextureRegion(tex, 10, 0, 10, 16);
        TextSprite text = new TextSprite(new TextureRegion[] { zero, one }, "01");
        // The space has no glyph in the map.
        text.setText("0 1");
        Scene2D scene = SceneManager.getInstance().createScene2D("text");
        scene.addChild(text);

        // For every alignment a frame must draw without error and leave the sprite's own x
        // translation at 0.
        for (int align : new int[] { TextSprite.ALIGN_LEFT, TextSprite.ALIGN_MIDDLE, TextSprite.ALIGN_RIGHT }) {
            text.setAlign(align);
            SceneManager.getInstance().onRunFrame(device.gl);
            assertEquals(0, text.translateX(), 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontPlacesNoGlyphBelowItsTexture() {
        // Native graphics mode gives this Paint real glyph metrics.
        Paint paint = new Paint();
        paint.setTextSize(20);
        // A 64 by 32 glyph texture for 20-pixel text, too small to hold all 26 capital letters.
        Font font = FontManager.getInstance().createFont(paint, 64, 32);
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        int placed = 0;
        for (int i = 0; i < letters.length(); i++) {
            Font.Letter lt = font.createLetter(letters.charAt(i));
            // createLetter gives null for a letter that has no place left; each placed one must
            // end at or above the texture's bottom row, 32.
            if (lt != null) {
                assertTrue(letters.charAt(i) + " at " + lt.bound.top(),
                        lt.bound.top() + lt.bound.getHeight() <= 32);
                placed++;
            }
        }
        // Some letters fit and some do not, so both outcomes were met.
        assertTrue(placed > 0 && placed < letters.length());
        // a text of them all shows the ones that have a place
        new NativeTextSprite(font).setText(letters);
    }
}
