/*
 * A 3D node that draws a skeletal model after the base node draw, updating its bones and mesh
 * first; it draws only when the node is fully opaque and not alpha-blended, and otherwise skips
 * the model.
 */
package com.calvera.engine.engine.world3d.node.sprite;

import com.solbelor.glengine3d.opengl.model.SkeleteModel;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.world3d.node.BaseNode3D;
import com.calvera.engine.opengl.GLHelper;

import javax.microedition.khronos.opengles.GL10;

public class SkeleteSprite3D extends BaseNode3D {
	private SkeleteModel _model;

	private boolean _alphaTest;

	public SkeleteSprite3D(SkeleteModel model) {
		setModel(model);

		_alphaTest = false;
	}

	public void setModel(SkeleteModel model) {
		_model = model;
	}

	public void setAlphaTest(boolean alphaTest) {
		_alphaTest = alphaTest;
	}

	public SkeleteModel getModel() {
		return _model;
	}

	@Override
	public void onManagerDraw(Scene3D.Render3D render) {
		super.onManagerDraw(render);

		GL10 gl = render.gl;

		if (_model != null && !(_modify.alpha < 1) && !_modify.alphaBlend) {
			_model.updateBones();
			_model.updateMesh();

			// The push and pop keep this node's transform out of the matrix used by later draws.
			gl.glPushMatrix();

			// disable color array
			GLHelper.disableColorArray(gl);

			// -- apply position
			applyTransform(gl);

			_model.applyVertices(gl);

			_model.applyTex(gl);
			_model.bindTexture(gl);

			_model.applyDraw(gl);

			gl.glPopMatrix();
		}
	}
}
