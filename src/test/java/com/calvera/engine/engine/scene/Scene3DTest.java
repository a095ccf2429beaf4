/*
 * Serializes a one-triangle ModelData, serves it as an asset, loads it through ModelManager with a
 * texture and draws one frame of a Scene3D holding it, then checks the model's frame size and the
 * GL calls DeviceGL recorded.
 */
package com.calvera.engine.engine.scene;

import static org.junit.Assert.assertEquals;

import com.calvera.engine.FixtureAssets;
import com.calvera.engine.device.Device;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;
import com.solbelor.glengine3d.opengl.model.Model;
import com.solbelor.glengine3d.opengl.model.ModelData;
import com.solbelor.glengine3d.opengl.model.ModelManager;

import device.gl.DeviceGL;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Scene3DTest {
    @After
    public void tearDown() {
        SceneManager.destroy();
        TextureManager.destroy();
    }

    @Test
    public void modelReadFromSerializedAssetIsDrawnByScene3D() throws Exception {
        ModelData data = new ModelData();
        // Nine floats make three vertices (0,0,0), (10,0,0) and (0,10,5); the six texture floats
        // are one UV pair per vertex.
        data.setMesh(new float[] { 0, 0, 0, 10, 0, 0, 0, 10, 5 });
        data.setTextures(new float[] { 0, 0, 1, 0, 0, 1 });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(data);
        }
        DeviceGL device = new DeviceGL();
        GLHelper.init(device.gl);
        Device.init(480, 854);
        // Its id is the one every draw must be bound to.
        Texture tex = TextureManager.getInstance().createTextureDirectToHardware(16, 16, device.gl);

        Model model = ModelManager.getInstance().loadModel(
                FixtureAssets.context(Collections.singletonMap("tri.data", bytes.toByteArray())), "tri.data", tex);
        Scene3D scene = SceneManager.getInstance().createScene3D("road");
        scene.getRoot().createSprite(model);
        SceneManager.getInstance().onRunFrame(device.gl);

        // widthX is the x span 0 to 10; the height of 5 matches the z span 0 to 5, not the y span.
        assertEquals(10, model.getFrame().widthX(), 0);
        assertEquals(5, model.getFrame().height(), 0);
        int bound = -1;
        int drawn = 0;
        // Tracks the texture of the latest glBindTexture, its second argument, so each
        // glDrawArrays is checked against what was bound.
        for (DeviceGL.Call c : device.calls()) {
            if (c.name.equals("glBindTexture")) {
                bound = (Integer) c.args[1];
            } else if (c.name.equals("glDrawArrays")) {
                assertEquals(GL10.GL_TRIANGLES, c.args[0]);
                // args[2] is the vertex count: the whole triangle in one call.
                assertEquals(3, c.args[2]);
                assertEquals(tex.getId(), bound);
                drawn++;
            }
        }
        assertEquals(1, drawn);
    }
}
