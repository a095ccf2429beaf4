/*
 * Draws a textured polygon whose outline is an FPath given in texture-region pixels. set copies
 * the region id and blend/mask status, grows storage if the path has more points than any earlier
 * call, then calVertices fills the vertex, texture-coordinate, color and index arrays, and
 * updateBuffers copies them into the NIO buffers that applyToGL hands to GL. Storage only grows,
 * so _pointerNum, not the array sizes, decides how many triangles are drawn. set must run before
 * applyToGL.
 */
package com.calvera.engine.opengl.drawable.polytex;

import com.calvera.engine.device.Device;
import com.calvera.engine.math.geom.Point2f;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.buffer.BufferFactory;
import com.calvera.engine.opengl.drawable.DrawElement;
import com.calvera.engine.opengl.modify.FPath;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.status.GLStatus;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.transform.TransformTool;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class PolyTexDrawElement extends DrawElement
{
	/**
	 * Texture id copied from the region in set, bound in applyToGL and returned by id().
	 */
	protected int _texId;
	
	/**
	 * GL-facing copies of the arrays below; each update method rewinds one and writes its whole
	 * array from position zero.
	 */
	protected FloatBuffer _vertexBuffer;
	protected FloatBuffer _texBuffer;
	protected ShortBuffer _indicesBuffer;
	protected FloatBuffer _colorBuffer;
	
	protected GLStatus _status;
	
	/**
	 * CPU-side arrays filled by calVertices: two floats per point for vertices and texture
	 * coordinates, four for colors, three shorts per triangle.
	 */
	protected float[] _vertices;
	protected float[] _textures;
	protected short[] _indices;
	protected float[] _colors;
	
	/**
	 * Point count of the current path; the draw uses (_pointerNum - 2) * 3 indices, so five points
	 * draw three triangles from nine indices.
	 */
	private int _pointerNum;
	/**
	 * Largest point count the storage is sized for; it is only raised, never lowered.
	 */
	private int _maxPointerNum;


	/**
	 * Sizes storage for defaultPointerNum points; a value below 2 makes the index sizes negative,
	 * so construction fails.
	 */
	public PolyTexDrawElement(int defaultPointerNum)
	{
		_vertexBuffer = BufferFactory.allocateFloat(defaultPointerNum * 3);
		_texBuffer = BufferFactory.allocateFloat(defaultPointerNum * 2);
		_indicesBuffer = BufferFactory.allocateShort((defaultPointerNum - 2) * 3);
		_colorBuffer = BufferFactory.allocateFloat(defaultPointerNum * 4);
		
		_status = new GLStatus();
		
		_vertices = new float[defaultPointerNum * 3];
		_textures = new float[defaultPointerNum * 2];
		_indices = new short[(defaultPointerNum - 2) * 3];
		_colors = new float[defaultPointerNum * 4];
		
		_maxPointerNum = defaultPointerNum;
	}
	
	/**
	 * Replaces every array and buffer with fresh ones sized for pointerNum points, discarding old
	 * contents; set calls it only when a path outgrows _maxPointerNum.
	 */
	private void setCapatity(int pointerNum)
	{
		_vertexBuffer = BufferFactory.allocateFloat(pointerNum * 3);
		_texBuffer = BufferFactory.allocateFloat(pointerNum * 2);
		_indicesBuffer = BufferFactory.allocateShort((pointerNum - 2) * 3);
		_colorBuffer = BufferFactory.allocateFloat(pointerNum * 4);
		
		_vertices = new float[pointerNum * 2];
		_textures = new float[pointerNum * 2];
		_indices = new short[(pointerNum - 2) * 3];
		_colors = new float[pointerNum * 4];
	}
	
	public void set(TextureRegion reg, Modify2D modify, FPath path, short[] indices)
	{
		_texId = reg.id();
		_status.set(modify.status);
		
		// Growth must happen before calVertices, which writes one entry per path point and would
		// overrun smaller arrays.
		_pointerNum = path.length();
		if(_pointerNum > _maxPointerNum)
		{
			_maxPointerNum = _pointerNum;
			setCapatity(_maxPointerNum);
		}
		
		calVertices(reg, modify, path, indices);
		updateBuffers();
	}
	
	/**
	 * Each path point gives one texture coordinate and one transformed vertex. Colors repeat the
	 * modify tint, and indices are copied for _pointerNum - 2 triangles, so the indices argument
	 * needs at least that many triples, each referring to a point below path.length().
	 */
	private void calVertices(TextureRegion reg, Modify2D modify, FPath path, short[] indices)
	{
		float tw = reg.getWidth();
		float th = reg.getHeight();
		// Shifting by half the region size makes the region center the pivot: a point at (tw/2,
		// th/2) becomes (0, 0) before rotation, scale and translation.
		float centerx = -tw / 2;
		float centery = -th / 2;

		float normalLeft = reg.normLeft();
		float normalTop = reg.normTop();
		float normalTextureW = reg.normRight() - normalLeft;
		float normalTextureH = reg.normBottom() - normalTop;
		
		// A region stored rotated in its texture is turned a further 90 degrees so it still
		// appears upright.
		float angle = reg.rotate() ? (modify.rotateAngle + 90) : modify.rotateAngle;
		float scalex = modify.scaleX;
		float scaley = modify.scaleY;
		float translatex = modify.translateX;
		float translatey = modify.translateY;
		
		Point2f pt = null;
		for(int i = 0; i < path.length(); i++)
		{
			pt = path.get(i);
			// map path point (in region pixels) to normalized texture coordinates
			_textures[i * 2 + 0] = normalLeft + pt.x * normalTextureW / tw;
			// V is measured from normBottom, so pt.y grows upward from the region's bottom edge.
			_textures[i * 2 + 1] = reg.normBottom() - pt.y * normalTextureH / th;
			
			float x = centerx + pt.x;
			float y = centery + pt.y;
			
			TransformTool.applyTransform(_vertices, i * 2, x, y, angle, scalex, scaley, translatex, translatey);
		}
		
		for(int i = 0; i < _pointerNum; i++)
		{
			_colors[i * 4 + 0] = modify.r;
			_colors[i * 4 + 1] = modify.g;
			_colors[i * 4 + 2] = modify.b;
			_colors[i * 4 + 3] = modify.alpha;
		}
		
		for(int i = 0; i < _pointerNum - 2; i++)
		{
			_indices[i * 3 + 0] = indices[i * 3 + 0];
			_indices[i * 3 + 1] = indices[i * 3 + 1];
			_indices[i * 3 + 2] = indices[i * 3 + 2];
		}
	}
	
	/**
	 * Must follow calVertices so the buffers get the current arrays; whole arrays are written,
	 * including unused tail entries left by a larger earlier path.
	 */
	private void updateBuffers()
	{
		updateVertexBuffer(_vertices);
		updateTexBuffer(_textures);
		updateIndicesBuffer(_indices);
		updateColorBuffer(_colors);
	}
	
	protected void updateTexBuffer(float[] texCoords)
	{
		_texBuffer.rewind();
		_texBuffer.put(texCoords);
	}

	protected void updateVertexBuffer(float[] verts)
	{
		_vertexBuffer.rewind();
		_vertexBuffer.put(verts);
	}
	
	protected void updateIndicesBuffer(short[] indices)
	{
		_indicesBuffer.rewind();
		_indicesBuffer.put(indices);
	}
	
	protected void updateColorBuffer(float[] colors)
	{
		_colorBuffer.rewind();
		_colorBuffer.put(colors);
	}
	
	/**
	 * Binds texture, vertex, texture-coordinate and color arrays, applies blend and optional
	 * scissor, draws, then turns scissor and alpha test off; the push/pop pair keeps the matrix
	 * stack balanced.
	 */
	@Override
	public void applyToGL(GL10 gl)
	{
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
	
	protected void applyStatus(GL10 gl)
	{
		gl.glBlendFunc(_status.srcBlend, _status.dstBlend);
		// A non-empty mask rect is scaled by the device rates into pixels and becomes the scissor
		// box; an empty one sets no scissor.
		if(!_status.maskRect.isEmpty())
		{
			int left, bottom, right, top;
			left = (int)(_status.maskRect.left * Device.rateX);
			bottom = (int)(_status.maskRect.bottom * Device.rateY);
			right = (int)(_status.maskRect.right * Device.rateX);
			top = (int)(_status.maskRect.top * Device.rateY);
			GLHelper.applyScissor(gl, left, bottom, right, top);
		}
	}
	
	protected void applyDraw(GL10 gl)
	{
		// Resets the position so GL reads indices from the start regardless of earlier puts.
		_indicesBuffer.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, (_pointerNum - 2) * 3, GL10.GL_UNSIGNED_SHORT, _indicesBuffer);
	}
	
	protected void applyDisable(GL10 gl)
	{
		GLHelper.disableScissorTest(gl);
		GLHelper.disableAlphaTest(gl);
	}
	
	public int id()
	{
		return _texId;
	}
	
	/**
	 * Returns the element's own status object, which set overwrites on each call.
	 */
	public GLStatus status()
	{
		return _status;
	}
}
