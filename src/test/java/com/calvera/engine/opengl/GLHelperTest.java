/*
 * Checks that GLHelper's texture-state cache still re-enables GL_TEXTURE_2D when the same texture
 * id is bound again after disableTexture2D. The result is read from the call log that DeviceGL
 * records.
 */
package com.calvera.engine.opengl;

import static org.junit.Assert.assertEquals;

import device.gl.DeviceGL;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLHelperTest {
    @Test
    public void bindingTheCachedTextureAfterDisableTurnsTexturingBackOn() {
        DeviceGL device = new DeviceGL();
        GLHelper.init(device.gl);
        GLHelper.bindTexture(device.gl, 5);
        GLHelper.disableTexture2D(device.gl);
        GLHelper.bindTexture(device.gl, 5);

        // Only the last glEnable or glDisable of GL_TEXTURE_2D counts; calls for other
        // capabilities in the log are skipped.
        String last = null;
        for (DeviceGL.Call c : device.calls()) {
            if ((c.name.equals("glEnable") || c.name.equals("glDisable")) && c.args[0].equals(GL10.GL_TEXTURE_2D)) {
                last = c.name;
            }
        }
        assertEquals("glEnable", last);
    }
}
