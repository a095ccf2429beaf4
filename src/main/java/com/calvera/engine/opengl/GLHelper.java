/*
 * Keeps a static copy of the OpenGL ES 1.x fixed-function state so that each enable or disable
 * call reaches the GL context only when the cached flag differs, and remembers the last bound
 * texture id so repeated binds are skipped. init must run against the current context before
 * anything else: it turns every tracked capability off in both GL and the cache and resets the
 * bound id, so cache and context agree. The apply methods turn on the matching client array,
 * rewind the buffer and set its pointer. The texture upload methods read a Bitmap's pixels, repack
 * each int from ARGB into RGBA byte order, and send them to the texture currently bound to
 * GL_TEXTURE_2D.
 */
package com.calvera.engine.opengl;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	/**
	 * These flags mirror GL state only while every change to it goes through this class after
	 * init.
	 */
	private static boolean _isTexture2DAble		= false;
	private static boolean _isVertexArrayAble 	= false;
	private static boolean _isTextureArrayAble	= false;
	private static boolean _isColorAble			= false;
	private static boolean _isAlphaTestAble		= false;
	private static boolean _isScissorTestAble	= false;
	
	/**
	 * Set to -1 by init so the first bindTexture of any texture name issues a real bind; before
	 * init it is 0.
	 */
	private static int _currentBindId;
	
	//--------device information-----------------
	private static final boolean IS_LITTLE_ENDIAN = (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN);
	//------------------------------------------
	
	public static void init(GL10 gl) {
		// Each flag is reset together with an unconditional GL call, so the cache matches the
		// context whatever state it held before.
		_isVertexArrayAble		= false;
		gl.glDisableClientState(gl.GL_VERTEX_ARRAY);
		_isTextureArrayAble		= false;
		gl.glDisableClientState(gl.GL_TEXTURE_COORD_ARRAY);
		_isTexture2DAble		= false;
		gl.glDisable(gl.GL_TEXTURE_2D);
		_isColorAble			= false;
		gl.glDisableClientState(gl.GL_COLOR_ARRAY);
		_isAlphaTestAble		= false;
		gl.glDisable(gl.GL_ALPHA_TEST);
		_isScissorTestAble		= false;
		gl.glDisable(gl.GL_SCISSOR_TEST);
		_currentBindId 			= -1;
	}
	
	/**
	 * Each enable and disable pair below calls GL only when the cached flag would change, which
	 * keeps redundant state changes out of the draw loop.
	 */
	public static void enableVertexArray(GL10 gl) {
		if(!_isVertexArrayAble) {
			gl.glEnableClientState(gl.GL_VERTEX_ARRAY);
			_isVertexArrayAble = true;
		}
	}
	
	public static void disableVertexArray(GL10 gl) {
		if(_isVertexArrayAble) {
			gl.glDisableClientState(gl.GL_VERTEX_ARRAY);
			_isVertexArrayAble = false;
		}
	}
	
	public static void enableTextureArray(GL10 gl) {
		if(!_isTextureArrayAble) {
			gl.glEnableClientState(gl.GL_TEXTURE_COORD_ARRAY);
			_isTextureArrayAble = true;
		}
	}
	
	public static void disableTextureArray(GL10 gl) {
		if(_isTextureArrayAble) {
			gl.glDisableClientState(gl.GL_TEXTURE_COORD_ARRAY);
			_isTextureArrayAble = false;
		}
	}
	
	public static void enableColorArray(GL10 gl) {
		if(!_isColorAble) {
			gl.glEnableClientState(gl.GL_COLOR_ARRAY);
			_isColorAble = true;
		}
	}
	
	public static void disableColorArray(GL10 gl) {
		if(_isColorAble) {
			gl.glDisableClientState(gl.GL_COLOR_ARRAY);
			_isColorAble = false;
		}
	}
	
	public static void enableTexture2D(GL10 gl) {
		if(!_isTexture2DAble) {
			gl.glEnable(gl.GL_TEXTURE_2D);
			_isTexture2DAble = true;
		}
	}
	
	public static void disableTexture2D(GL10 gl) {
		if(_isTexture2DAble) {
			gl.glDisable(gl.GL_TEXTURE_2D);
			_isTexture2DAble = false;
		}
	}
	
	public static void enableAlphaTest(GL10 gl) {
		if(!_isAlphaTestAble) {
			gl.glEnable(gl.GL_ALPHA_TEST);
			_isAlphaTestAble = true;
		}
	}
	
	public static void disableAlphaTest(GL10 gl) {
		if(_isAlphaTestAble) {
			gl.glDisable(gl.GL_ALPHA_TEST);
			_isAlphaTestAble = false;
		}
	}
	
	public static void enableScissorTest(GL10 gl) {
		if(!_isScissorTestAble) {
			gl.glEnable(gl.GL_SCISSOR_TEST);
			_isScissorTestAble = true;
		}
	}
	
	public static void disableScissorTest(GL10 gl) {
		if(_isScissorTestAble) {
			gl.glDisable(gl.GL_SCISSOR_TEST);
			_isScissorTestAble = false;
		}
	}
	
	/**
	 * The test function takes effect only while the alpha test is on through enableAlphaTest.
	 */
	public static void setAlphaFunc(GL10 gl, int type, float ref) {
		gl.glAlphaFunc(type, ref);
	}
	
	/**
	 * Takes corners and converts them to origin plus size: left 10, bottom 20, right 110, top 70
	 * gives glScissor(10, 20, 100, 50).
	 */
	public static void applyScissor(GL10 gl, int leftX, int bottomY, int rightX, int topY) {
		enableScissorTest(gl);
		gl.glScissor(leftX, bottomY, rightX - leftX, topY - bottomY);
	}
	
	public static void applyVertices(GL10 gl, FloatBuffer vertexBuffer) {
		// Defaults to two floats per vertex, x and y.
		applyVertices(gl, vertexBuffer, 2);
	}
	
	public static void applyVertices(GL10 gl, FloatBuffer vertexBuffer, int size) {
		enableVertexArray(gl);
		// Rewinding makes GL read from element 0 whatever position earlier writes left; stride 0
		// means the floats are tightly packed.
		vertexBuffer.rewind();
		gl.glVertexPointer(size, gl.GL_FLOAT, 0, vertexBuffer);
	}
	
	public static void applyTexture(GL10 gl, FloatBuffer textureBuffer) {
		enableTextureArray(gl);
		textureBuffer.rewind();
		// Two floats per vertex, s and t.
		gl.glTexCoordPointer(2, gl.GL_FLOAT, 0, textureBuffer);
	}
	
	public static void applyColor(GL10 gl, FloatBuffer colorBuffer) {
		enableColorArray(gl);
		colorBuffer.rewind();
		// Four floats per vertex, red, green, blue and alpha.
		gl.glColorPointer(4, gl.GL_FLOAT, 0, colorBuffer);
	}
	
	/**
	 * Turns texturing on, then skips the bind when the id matches the cached one; a bind made
	 * outside this class leaves the cache stale.
	 */
	public static void bindTexture(GL10 gl, int id) {
		enableTexture2D(gl);
		if(_currentBindId != id) {
			gl.glBindTexture(gl.GL_TEXTURE_2D, id);
			_currentBindId = id;
		}
	}
	
	public static void texImage2D(GL10 gl, Bitmap bitmap) {
		Buffer pixels = getPixelsBufferFormBitmap(bitmap);
		// Allocates mip level 0 of the bound texture at the bitmap's size, with no border and one
		// RGBA byte per channel.
		gl.glTexImage2D(gl.GL_TEXTURE_2D, 0, gl.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0, gl.GL_RGBA, gl.GL_UNSIGNED_BYTE, pixels);
	}

	public static void texSubImage2D(GL10 gl, int x, int y, Bitmap bitmap) {
		Buffer pixels = getPixelsBufferFormBitmap(bitmap);
		// Overwrites only a bitmap-sized region at offset (x, y) of level 0, so the region must
		// fit inside the texture already allocated.
		gl.glTexSubImage2D(gl.GL_TEXTURE_2D, 0, x, y, bitmap.getWidth(), bitmap.getHeight(), gl.GL_RGBA, gl.GL_UNSIGNED_BYTE, pixels);
	}
	
	private static Buffer getPixelsBufferFormBitmap(Bitmap b) {
		int iw = b.getWidth();
		int ih = b.getHeight();
		// One int per pixel, read row by row with a stride equal to the width.
		int[] pixels = new int[iw * ih];
		b.getPixels(pixels, 0, iw, 0, 0, iw, ih);	
		return IntBuffer.wrap(convertARGBtoRGBABuffer(pixels));
	}
	
	private static int[] convertARGBtoRGBABuffer(final int[] pPixels)
    {
		// Converts in place, so the returned array is the same one passed in.
		for (int i = pPixels.length - 1; i >= 0; i--) {
			final int pixel = pPixels[i];
			final int red = ((pixel >> 16) & 0xFF);
			final int green = ((pixel >> 8) & 0xFF);
			final int blue = ((pixel) & 0xFF);
			final int alpha = ((pixel >> 24) & 0xFF);
			// For ARGB 0x80FF2010, alpha is 0x80, red 0xFF, green 0x20, blue 0x10; little-endian
			// gives 0x801020FF and big-endian 0xFF201080, and both are stored as bytes FF 20 10
			// 80.
			if (IS_LITTLE_ENDIAN) {
				pPixels[i] = (alpha << 24) | (blue << 16) | (green << 8) | (red);
			} else {
				pPixels[i] = (red << 24) | (green << 16) | (blue << 8) | (alpha);
			}
		}
        return pPixels;
    }
}
