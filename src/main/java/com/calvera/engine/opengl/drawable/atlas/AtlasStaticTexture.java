/*
 * Holds a set of quads on one texture whose coordinates the caller supplies directly, drawn with
 * its own translate, rotate and scale. applyToGL does not reset the count, so quads stay across
 * draws and colors or the transform can be changed without rebuilding them.
 */
package com.calvera.engine.opengl.drawable.atlas;

import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.status.GLStatus;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AtlasStaticTexture extends BaseAtlasTexture {
	private float _rotate, _scaleX, _scaleY, _translateX, _translateY;

	protected AtlasStaticTexture() {

	}

	public AtlasStaticTexture(int id, int capacity) {
		super(capacity);
		init(id);
	}

	protected void init(int id) {
		_texId = id;
	}

	public void insert(float texLeft, float texTop, float texRight,
			float texBottom, float verLeft, float verBottom, float verRight,
			float verTop, float r, float g, float b, float alpha) {

		// Corners go in the order left-bottom, right-bottom, right-top, left-top, matching the
		// triangles (0,1,3) and (3,1,2) in the index buffer.
		_textures[0] = texLeft;
		_textures[1] = texBottom;
		_textures[2] = texRight;
		_textures[3] = texBottom;
		_textures[4] = texRight;
		_textures[5] = texTop;
		_textures[6] = texLeft;
		_textures[7] = texTop;
		updateTexBuffer(_textures);

		_vertices[0] = verLeft;
		_vertices[1] = verBottom;
		_vertices[2] = verRight;
		_vertices[3] = verBottom;
		_vertices[4] = verRight;
		_vertices[5] = verTop;
		_vertices[6] = verLeft;
		_vertices[7] = verTop;
		updateVertexBuffer(_vertices);

		for (int i = 0; i < 4; i++) {
			_colors[i * 4] = r;
			_colors[i * 4 + 1] = g;
			_colors[i * 4 + 2] = b;
			_colors[i * 4 + 3] = alpha;
		}
		updateColorBuffer(_colors);

		// The count rises last because the update calls above place their writes at the current
		// _texCount.
		_texCount++;
	}

	public void updateColors(float r, float g, float b, float alpha) {
		FloatBuffer buffer = _colorBuffer;
		// Absolute puts rewrite every corner of every stored quad without moving the buffer
		// position; quad i's colors start at float 16i.
		for (int i = 0; i < _texCount; i++) {
			for (int j = 0; j < 4; j++) {
				buffer.put(i * 4 * 4 + j * 4, r);
				buffer.put(i * 4 * 4 + j * 4 + 1, g);
				buffer.put(i * 4 * 4 + j * 4 + 2, b);
				buffer.put(i * 4 * 4 + j * 4 + 3, alpha);
			}
		}
	}

	public void setTransform(float translateX, float translateY, float scaleX,
			float scaleY, float rotate) {
		_translateX = translateX;
		_translateY = translateY;
		_scaleX = scaleX;
		_scaleY = scaleY;
		_rotate = rotate;
	}

	private void applyTransform(GL10 gl) {
		// In the fixed pipeline the last call acts first on vertices, so each quad is scaled, then
		// rotated about z, then translated.
		gl.glTranslatef(_translateX, _translateY, 0);
		gl.glRotatef(_rotate, 0, 0, 1);
		gl.glScalef(_scaleX, _scaleY, 1);
	}

	public void applyToGL(GL10 gl) {
		gl.glPushMatrix();
		GLHelper.bindTexture(gl, id());
		GLHelper.applyVertices(gl, _vertexBuffer);
		GLHelper.applyTexture(gl, _texBuffer);
		GLHelper.applyColor(gl, _colorBuffer);
		applyTransform(gl);
		applyStatus(gl);
		applyDraw(gl);
		applyDisable(gl);
		gl.glPopMatrix();
	}

	public void setStatus(GLStatus status) {
		_status.set(status);
	}
}
