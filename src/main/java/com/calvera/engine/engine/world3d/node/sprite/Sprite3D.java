/*
 * A 3D node that draws a textured Model. Opaque nodes draw at once inside their own matrix push
 * and pop, with optional alpha testing; nodes with alpha below 1 or blending on are passed to the
 * renderer's cache instead. drawALpha draws the model tinted with the node's color and alpha, and
 * setModel also adopts the model's frame.
 */
package com.calvera.engine.engine.world3d.node.sprite;

import android.opengl.Matrix;

import com.solbelor.glengine3d.opengl.model.Model;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.world3d.node.BaseNode3D;
import com.calvera.engine.opengl.GLHelper;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Sprite3D extends BaseNode3D {
    /**
     * Shared by all instances and raised once per draw call with a model, cached or not; nothing
     * here resets it.
     */
    public static int drawCount = 0;
    private Model _model;

    /**
     * Light position that drawNormalMap maps into object space and then into per-index light
     * vectors.
     */
    private float[] lightPos = {0, 0, 20};

    private boolean _alphaTest;

    public Sprite3D(Model model) {
        setModel(model);

        _alphaTest = false;
    }

    public void setModel(Model model) {
        _model = model;

        // frame
        setFrame(_model.getFrame());
    }

    public void drawALpha(GL10 gl) {
        gl.glPushMatrix();

        gl.glColor4f(_modify.r, _modify.g, _modify.b, _modify.alpha);

        // -- apply position
        applyTransform(gl);

        _model.applyVertices(gl);

        _model.applyTex(gl);
        _model.bindTexture(gl);

        _model.applyDraw(gl);

        _model.applyDisable(gl);

        // Resets the current color to opaque white so later draws are not tinted with this node's
        // color.
        gl.glColor4f(1, 1, 1, 1);

        gl.glPopMatrix();
    }

    public void setAlphaTest(boolean alphaTest) {
        _alphaTest = alphaTest;
    }

    public Model getModel() {
        return _model;
    }

    @Override
    public void onManagerDraw(Scene3D.Render3D render) {
        super.onManagerDraw(render);

        GL10 gl = render.gl;

        if (_model != null) {
            drawCount++;
            if (!(_modify.alpha < 1) && !_modify.alphaBlend) {
                gl.glPushMatrix();

                // disable color array
                GLHelper.disableColorArray(gl);

                // -- apply position
                applyTransform(gl);

                // Discards fragments with alpha at or below 0.1, and is switched off after the
                // draw so the state does not reach other nodes.
                if (_alphaTest) {
                    GLHelper.enableAlphaTest(gl);
                    GLHelper.setAlphaFunc(gl, GL10.GL_GREATER, 0.1f);
                }

                _model.applyVertices(gl);

                _model.applyTex(gl);
                _model.bindTexture(gl);

                _model.applyDraw(gl);

                _model.applyDisable(gl);

                if (_alphaTest) {
                    GLHelper.disableAlphaTest(gl);
                }

                gl.glPopMatrix();
            } else {
                // translucent models are drawn later from the cache
                render.cache(this);
            }
        }
    }

    private void drawNormalMap(GL10 gl) {
        GL11 gl11 = (GL11) gl;
        float[] matrix = new float[16];
        float[] invMatrix = new float[16];

        // Inverts the current modelview matrix and multiplies lightPos by its first nine entries,
        // taken three per row, to get the light in object space.
        gl11.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, matrix, 0);
        Matrix.invertM(invMatrix, 0, matrix, 0);

        float[] objectSpaceLight = new float[3];

        objectSpaceLight[0] = invMatrix[0] * lightPos[0] + invMatrix[1]
                * lightPos[1] + invMatrix[2] * lightPos[2];
        objectSpaceLight[1] = invMatrix[3] * lightPos[0] + invMatrix[4]
                * lightPos[1] + invMatrix[5] * lightPos[2];
        objectSpaceLight[2] = invMatrix[6] * lightPos[0] + invMatrix[7]
                * lightPos[1] + invMatrix[8] * lightPos[2];

        float lightX, lightY, lightZ;
        float[] invTargentMatrix = getModel().invTargentMatrix;

        // Each index i owns 9 floats of invTargentMatrix, applied three per row to the
        // object-space light, and 3 floats of lightTargetBuffer at i * 3; both must hold
        // getIndicesCount() entries.
        for (int i = 0; i < getModel().getIndicesCount(); i++) {

            lightX = invTargentMatrix[i * 9] * objectSpaceLight[0] +
                    invTargentMatrix[i * 9 + 1] * objectSpaceLight[1] +
                    invTargentMatrix[i * 9 + 2] * objectSpaceLight[2];
            lightY = invTargentMatrix[i * 9 + 3] * objectSpaceLight[0] +
                    invTargentMatrix[i * 9 + 4] * objectSpaceLight[1] +
                    invTargentMatrix[i * 9 + 5] * objectSpaceLight[2];
            lightZ = invTargentMatrix[i * 9 + 6] * objectSpaceLight[0] +
                    invTargentMatrix[i * 9 + 7] * objectSpaceLight[1] +
                    invTargentMatrix[i * 9 + 8] * objectSpaceLight[2];

            getModel().lightTargetBuffer.put(i * 3, lightX);
            getModel().lightTargetBuffer.put(i * 3 + 1, lightY);
            getModel().lightTargetBuffer.put(i * 3 + 2, lightZ);
        }
    }

}
