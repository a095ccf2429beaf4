/*
 * Draws one untextured, solid-colored quad. setShape copies the blend status, builds four corner
 * vertices from the rect through applyPart, applyFlip and applyTransform, fills one tint for all
 * corners and writes both arrays into NIO buffers. The index buffer is filled once in the
 * constructor and never changes. applyToGL switches 2D texturing off around the draw and back on
 * afterwards.
 */
package com.calvera.engine.opengl.drawable.primitive;

import com.calvera.engine.math.geom.RectF;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.buffer.BufferFactory;
import com.calvera.engine.opengl.drawable.DrawElement;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.status.GLStatus;
import com.calvera.engine.opengl.transform.TransformTool;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ShapeDrawElement extends DrawElement
{
	private static final int DEFAULT_SIZE = 1;
	
	protected FloatBuffer _vertexBuffer;
    protected ShortBuffer _indicesBuffer;
    protected FloatBuffer _colorBuffer;
    
    protected GLStatus _status;
    
    protected float[] _vertices;
    protected float[] _colors;
    /**
     * Scratch output of applyPart; calVertices reads entries 0 and 2 as x values and entries 1 and
     * 3 as y values.
     */
    protected float[] _temp;
    
    public ShapeDrawElement()
    {
    	// Storage for exactly one quad: four points and six indices.
    	_vertexBuffer = BufferFactory.allocateFloat(4 * 3);
    	_indicesBuffer = BufferFactory.allocateShort(2 * 3);
    	_colorBuffer = BufferFactory.allocateFloat(4 * 4);
    	
    	_status = new GLStatus();
    	
    	_vertices = new float[4 * 2];
    	_colors = new float[4 * 4];
    	_temp = new float[4 * 3];
    	
    	initIndicesBuffer();
    }
    
    // two triangles per quad: (0, 1, 3) and (3, 1, 2)
    private void initIndicesBuffer()
    {
    	// Capacity 6 gives a single pass writing 0, 1, 3, 3, 1, 2 for corners placed by
    	// calVertices as (x0,y0), (x1,y0), (x1,y1), (x0,y1).
    	for(int i = 0; i < _indicesBuffer.capacity() / 6; i++)
    	{
    		_indicesBuffer.put((short)(i * 4 + 0));
			_indicesBuffer.put((short)(i * 4 + 1));
			_indicesBuffer.put((short)(i * 4 + 3));
			_indicesBuffer.put((short)(i * 4 + 3));
			_indicesBuffer.put((short)(i * 4 + 1));
			_indicesBuffer.put((short)(i * 4 + 2));
    	}
    }
    
    /**
     * Must run before applyToGL; order is status, geometry, colors, then buffer upload.
     */
    public void setShape(RectF rect, Modify2D modify)
    {
    	_status.set(modify.status);
    	calVertices(rect, modify);
    	calColors(modify.r, modify.g, modify.b, modify.alpha);
    	updateVertexBuffer(_vertices);
    	updateColorBuffer(_colors);
    }
    
    protected void updateVertexBuffer(float[] verts)
	{
		_vertexBuffer.position(0);
		_vertexBuffer.put(verts);
	}
    
    protected void updateColorBuffer(float[] colors)
	{
		_colorBuffer.position(0);
		_colorBuffer.put(colors);
	}
    
    private void calVertices(RectF rect, Modify2D modify)
    {
    	float left = rect.left;
    	float bottom = rect.bottom;
    	float right = rect.right;
    	float top = rect.top;
    	float rotateAngle = modify.rotateAngle;
    	float scaleX = modify.scaleX;
    	float scaleY = modify.scaleY;
    	float translateX = modify.translateX;
    	float translateY = modify.translateY;
    	
    	TransformTool.applyPart(_temp, 0, left, bottom, right, top,
				modify.part.left, modify.part.bottom, modify.part.right, modify.part.top);
		TransformTool.applyFlip(_vertices, modify.isFlipX, modify.isFlipY);
    	// Corners are written in turn at offsets 0, 2, 4 and 6, two floats each, matching the
    	// fixed index order.
    	TransformTool.applyTransform(_vertices, 0, _temp[0], _temp[1],
    			rotateAngle, scaleX, scaleY, translateX, translateY);
    	TransformTool.applyTransform(_vertices, 2, _temp[2], _temp[1],
    			rotateAngle, scaleX, scaleY, translateX, translateY);
    	TransformTool.applyTransform(_vertices, 4, _temp[2], _temp[3],
    			rotateAngle, scaleX, scaleY, translateX, translateY);
    	TransformTool.applyTransform(_vertices, 6, _temp[0], _temp[3],
    			rotateAngle, scaleX, scaleY, translateX, translateY);
		
    }
    
    /**
     * Same tint for all four corners, so the quad is flat colored.
     */
    private void calColors(float r, float g, float b, float a)
    {
    	for(int i = 0; i < 4; i++)
    	{
    		_colors[i * 4 + 0] = r;
    		_colors[i * 4 + 1] = g;
    		_colors[i * 4 + 2] = b;
    		_colors[i * 4 + 3] = a;
    	}	
    }


	
	
	/**
	 * Texturing is re-enabled after the pop so following textured elements are not drawn without
	 * textures.
	 */
	@Override
	public void applyToGL(GL10 gl)
	{
		gl.glPushMatrix();
		GLHelper.disableTexture2D(gl);
		GLHelper.applyVertices(gl, _vertexBuffer);
		GLHelper.applyColor(gl, _colorBuffer);
		applyStatus(gl);
		applyDraw(gl);
		applyDisable(gl);
		gl.glPopMatrix();
		GLHelper.enableTexture2D(gl);
	}
	
	protected void applyStatus(GL10 gl)
	{
		gl.glBlendFunc(_status.srcBlend, _status.dstBlend);
	}
	
	protected void applyDraw(GL10 gl)
	{
		_indicesBuffer.position(0);
		// Index count is the buffer limit, covering the six values from initIndicesBuffer.
		gl.glDrawElements(GL10.GL_TRIANGLES, _indicesBuffer.limit(), GL10.GL_UNSIGNED_SHORT, _indicesBuffer);
	}
	
	/**
	 * Turns scissor and alpha test off after the draw, even though applyStatus here sets no
	 * scissor box.
	 */
	protected void applyDisable(GL10 gl)
	{
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		GLHelper.disableAlphaTest(gl);
	}
	
	
}
