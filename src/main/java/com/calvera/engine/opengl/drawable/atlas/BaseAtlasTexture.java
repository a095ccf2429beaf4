/*
 * Shared storage and drawing for atlas textures: per-quad position, texture-coordinate and color
 * buffers, a prebuilt index buffer, and one texture id and GLStatus for all quads. Subclasses fill
 * the scratch arrays, write them with the update methods at slot _texCount, then raise the count.
 * applyToGL binds everything and draws the first _texCount quads in one call.
 */
package com.calvera.engine.opengl.drawable.atlas;

import com.calvera.engine.BuildOpition;
import com.calvera.engine.device.Device;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.buffer.BufferFactory;
import com.calvera.engine.opengl.drawable.DrawElement;
import com.calvera.engine.opengl.status.GLStatus;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BaseAtlasTexture extends DrawElement {

	/**
	 * A value of -1 means no texture has been chosen yet.
	 */
	protected int _texId = -1;
	protected int _texCount = 0;
	protected FloatBuffer _vertexBuffer, _texBuffer;
	private ShortBuffer _indicesBuffer;
	protected FloatBuffer _colorBuffer;
	protected GLStatus _status;

	protected float[] _textures;
	protected float[] _vertices;
	protected float[] _colors;

	public BaseAtlasTexture() {
		this(BuildOpition.defaultAtlasCapacity);
	}

	public BaseAtlasTexture(int capacity) {
		_vertexBuffer = BufferFactory.allocateFloat(capacity * 4 * 2);
		_texBuffer = BufferFactory.allocateFloat(capacity * 4 * 2);
		_indicesBuffer = BufferFactory.allocateShort(capacity * 6);
		_colorBuffer = BufferFactory.allocateFloat(capacity * 4 * 4);
		initIndicesBuffer();
		_status = new GLStatus();

		_textures = new float[8];
		_vertices = new float[8];
		_colors = new float[16];
	}

	public void clear() {
		// Only the count resets; the stored data and _texId stay and are overwritten by later
		// inserts.
		_texCount = 0;
	}

	private void initIndicesBuffer() {
		ShortBuffer buffer = _indicesBuffer;
		// Quad i uses corners 4i..4i+3 as triangles (0,1,3) and (3,1,2).
		for (int i = 0; i < buffer.capacity() / 6; i++) {
			buffer.put((short) (i * 4 + 0));
			buffer.put((short) (i * 4 + 1));
			buffer.put((short) (i * 4 + 3));
			buffer.put((short) (i * 4 + 3));
			buffer.put((short) (i * 4 + 1));
			buffer.put((short) (i * 4 + 2));
		}
	}

	protected void updateTexBuffer(float[] array) {

		FloatBuffer buffer = _texBuffer;
		// Writes land at _texCount rather than appending, which is why subclasses call these
		// before raising the count.
		buffer.position(_texCount * 4 * 2);
		buffer.put(array);
	}

	protected void updateVertexBuffer(float[] array) {
		FloatBuffer buffer = _vertexBuffer;
		buffer.position(_texCount * 4 * 2);
		buffer.put(array);
	}

	protected void updateColorBuffer(float[] array) {
		FloatBuffer buffer = _colorBuffer;
		buffer.position(_texCount * 4 * 4);
		buffer.put(array);
	}

	public void applyToGL(GL10 gl) {
		gl.glPushMatrix();
		GLHelper.bindTexture(gl, _texId);
		GLHelper.applyVertices(gl, _vertexBuffer);
		GLHelper.applyTexture(gl, _texBuffer);
		GLHelper.applyColor(gl, _colorBuffer);

		applyStatus(gl);
		applyDraw(gl);
		applyDisable(gl);
		gl.glPopMatrix();
	}

	protected void applyStatus(GL10 gl) {
		gl.glBlendFunc(_status.srcBlend, _status.dstBlend);

		// An empty mask rect skips the scissor; otherwise its edges are scaled by Device.rateX and
		// Device.rateY before being passed on.
		if (!_status.maskRect.isEmpty()) {
			GLHelper.applyScissor(gl,
					(int) (_status.maskRect.left * Device.rateX),
					(int) (_status.maskRect.bottom * Device.rateY),
					(int) (_status.maskRect.right * Device.rateX),
					(int) (_status.maskRect.top * Device.rateY));
		}
	}

	protected void applyDraw(GL10 gl) {
		// Drawing starts at index 0, so each call covers quads 0 to _texCount - 1, and a count of
		// zero draws nothing.
		_indicesBuffer.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, _texCount * 6,
				GL10.GL_UNSIGNED_SHORT, _indicesBuffer);
	}

	protected void applyDisable(GL10 gl) {
		GLHelper.disableScissorTest(gl);
		GLHelper.disableAlphaTest(gl);
	}

	public int id() {
		return _texId;
	}

	public GLStatus status() {
		return _status;
	}

	public boolean isFull() {
		// Capacity comes from the index buffer at 6 indices per quad.
		return _texCount == _indicesBuffer.capacity() / 6;
	}
}
