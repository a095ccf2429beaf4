/*
 * Batches textured quads into shared position, texture-coordinate and color buffers and draws them
 * in runs, one run per change of texture or GL status. insertTexture either extends the current
 * AtlasRecorder or takes a pooled one that starts at the present quad count, and that recorder
 * computes the quad and writes it back through insert. applyToGL binds the three arrays once and
 * issues one glDrawElements per busy recorder with that recorder's texture and status. clear must
 * run before the next batch to reset the quad count and return every recorder to the pool.
 */
package com.calvera.engine.opengl.drawable.atlas;

import com.calvera.engine.device.Device;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.buffer.BufferFactory;
import com.calvera.engine.opengl.drawable.DrawElement;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.status.GLStatus;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.utils.ArrayPool;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class AtlasBuffer extends DrawElement {
	private int _texCount;
	private int _texCapacity;
	protected FloatBuffer _vertexBuffer, _texBuffer;
	private ShortBuffer _indicesBuffer;
	protected FloatBuffer _colorBuffer;
	private ArrayPool<AtlasRecorder> _recordPool;
	private AtlasRecorder _currentRecorder;

	/**
	 * Sizes are per quad: 4 corners of 2 floats for positions and texture coordinates, 4 corners
	 * of RGBA for colors, and 6 short indices for two triangles; with 16-bit indices the largest
	 * corner index, 4 * capacity - 1, must fit in a short.
	 */
	public AtlasBuffer(int textureCapacity) {
		_texCapacity = textureCapacity;
		_vertexBuffer = BufferFactory.allocateFloat(textureCapacity * 4 * 2);
		_texBuffer = BufferFactory.allocateFloat(textureCapacity * 4 * 2);
		_indicesBuffer = BufferFactory.allocateShort(textureCapacity * 6);
		_colorBuffer = BufferFactory.allocateFloat(textureCapacity * 4 * 4);
		initIndicesBuffer();
		_recordPool = new ArrayPool<AtlasRecorder>();
		_currentRecorder = null;
	}

	/**
	 * The pool grows by one only when every recorder is in use, so it reaches the largest number
	 * of runs seen in a single batch.
	 */
	public AtlasRecorder getRecorder() {
		if (_recordPool.isAllBusy()) {
			_recordPool.add(new AtlasRecorder());
		}
		AtlasRecorder ret = _recordPool.getFreeElement();
		ret.reset();
		return ret;
	}

	private void initIndicesBuffer() {
		ShortBuffer buffer = _indicesBuffer;
		// Quad i uses corners 4i..4i+3 as triangles (0,1,3) and (3,1,2); for i = 2 that gives 8,
		// 9, 11, 11, 9, 10.
		for (int i = 0; i < buffer.capacity() / 6; i++) {
			buffer.put((short) (i * 4 + 0));
			buffer.put((short) (i * 4 + 1));
			buffer.put((short) (i * 4 + 3));
			buffer.put((short) (i * 4 + 3));
			buffer.put((short) (i * 4 + 1));
			buffer.put((short) (i * 4 + 2));
		}
	}

	public void insertTexture(TextureRegion region, Modify2D modify) {

		// A new run starts at quad _texCount when none exists yet, or when the texture id or
		// status differs from the current run; otherwise the quad joins the current run.
		if (_currentRecorder == null) {
			_currentRecorder = getRecorder();
			_currentRecorder.initParams(region.id(), modify.status, _texCount);
		} else if (!_currentRecorder.status().isEqual(modify.status)
				|| _currentRecorder.texId() != region.id()) {

			_currentRecorder = getRecorder();
			_currentRecorder.initParams(region.id(), modify.status, _texCount);
		}
		_currentRecorder.insertTextureToBuffer(this, region, modify);
	}

	public void clear() {
		_texCount = 0;
		_currentRecorder = null;
		_recordPool.freeAll();
	}

	public void applyToGL(GL10 gl) {
		GLHelper.applyVertices(gl, _vertexBuffer);
		GLHelper.applyTexture(gl, _texBuffer);
		GLHelper.applyColor(gl, _colorBuffer);
		ArrayList<AtlasRecorder> list = _recordPool.getBusyPool();
		// Each run draws only its own slice of the index buffer, chosen by its start quad and
		// count.
		for (int i = 0; i < list.size(); i++) {
			AtlasRecorder rd = list.get(i);
			gl.glPushMatrix();
			GLHelper.bindTexture(gl, rd.texId());
			applyStatus(gl, rd.status());
			applyDraw(gl, rd.getStartIndex(), rd.getCount());
			applyDisable(gl);
			gl.glPopMatrix();
		}
	}

	protected void applyStatus(GL10 gl, GLStatus status) {
		gl.glBlendFunc(status.srcBlend, status.dstBlend);

		if (!status.maskRect.isEmpty()) {
			GLHelper.applyScissor(gl,
					(int) (status.maskRect.left * Device.rateX),
					(int) (status.maskRect.bottom * Device.rateY),
					(int) (status.maskRect.right * Device.rateX),
					(int) (status.maskRect.top * Device.rateY));
		}
	}

	protected void applyDraw(GL10 gl, int start, int count) {
		// Start is a quad index, so the offset into the index buffer is 6 indices per quad.
		_indicesBuffer.position(start * 6);
		gl.glDrawElements(GL10.GL_TRIANGLES, count * 6,
				GL10.GL_UNSIGNED_SHORT, _indicesBuffer);
	}

	protected void applyDisable(GL10 gl) {
		GLHelper.disableScissorTest(gl);
		GLHelper.disableAlphaTest(gl);
	}

	public boolean isFull() {
		return _texCount == _texCapacity;
	}

	protected void insert(float[] vertex, float[] textureCoord, float[] colors) {
		// All three arrays go to the slot of quad _texCount, so one quad's position, texture and
		// color data always share an index.
		_vertexBuffer.position(_texCount * 4 * 2);
		_vertexBuffer.put(vertex);
		_texBuffer.position(_texCount * 4 * 2);
		_texBuffer.put(textureCoord);
		_colorBuffer.position(_texCount * 4 * 4);
		_colorBuffer.put(colors);
		_texCount++;
	}

	public int getTextureCount() {
		return _texCount;
	}
}
