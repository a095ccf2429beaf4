/*
 * Draws a texture region as a screen-aligned rectangle with the OES draw_texture extension. set
 * precomputes the crop rect, device-pixel size and corner from the region and modify. applyToGL
 * skips fully off-screen rectangles, then binds the texture, sets blend and color, installs the
 * crop rect and draws. A rotated region only logs an error and is drawn unrotated.
 */
package com.calvera.engine.opengl.extention;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.device.Device;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.drawable.DrawElement;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TexDrawElement extends DrawElement
{
	private int _id;
	/**
	 * Crop rect as x, y, width, height in texture pixels, passed as GL_TEXTURE_CROP_RECT_OES.
	 */
	private int[] _crop;
	
	private float _x, _y;
	private float _width, _height;
	private float _r, _g, _b, _alpha;
	private int _srcBlend, _dstBlend;

	public TexDrawElement()
	{
		_crop = new int[4];
	}
	
	// crop rect starts at the bottom edge with a negative height so the image is not upside down
	private void setCrop(float l, float t, float w, float h)
	{
		_crop[0] = (int)l;
		_crop[1] = (int)(t + h);
		_crop[2] = (int)w;
		_crop[3] = (int)-h;
	}
	
	public void set(TextureRegion reg, Modify2D modify)
	{
		if(reg.rotate())
			Debug.err("TexDrawMode can't rotate a sprite!!!!");
		
		_id = reg.id();
		setCrop(reg.left(), reg.top(), reg.getWidth(), reg.getHeight());
		_width = (reg.getWidth() * modify.scaleX) * Device.rateX;
		_height = (reg.getHeight() * modify.scaleY) * Device.rateY;
		// x, y is the bottom-left corner in pixels, which centers the rectangle on the
		// translation.
		_x = modify.translateX * Device.rateX - _width * 0.5f;
		_y = modify.translateY * Device.rateY - _height * 0.5f;
		if(modify.isFlipX)
		{
			// Flipping X starts the crop at the right edge with a negative width: left 10, width
			// 20 becomes left 30, width -20.
			_crop[0] = _crop[0] + _crop[2];
			_crop[2] = -_crop[2];
		}
		if(modify.isFlipY)
		{
			// Flipping Y undoes the bottom-edge start, so y becomes the top and the height turns
			// positive.
			_crop[1] = _crop[1] + _crop[3];
			_crop[3] = -_crop[3];
		}
			
		_r = modify.r;
		_g = modify.g;
		_b = modify.b;
		_alpha = modify.alpha;
		_srcBlend = modify.status.srcBlend;
		_dstBlend = modify.status.dstBlend;
	}
	
	private boolean checkIsInScreen(float left, float top, float right, float bottom)
	{
		if(left > Device.screenWidth)
			return false;
		if(right < 0)
			return false;
		if(top > Device.screenHeight)
			return false;
		if(bottom < 0)
			return false;
		return true;
	}
	
	@Override
	public void applyToGL(GL10 gl)
	{
		// Rectangles wholly outside the screen are skipped before any GL call.
		if(!checkIsInScreen(_x, _y, _x + _width, _y + _height))
			return;
		
		// The cast needs a context implementing GL11Ext; any other context throws
		// ClassCastException here.
		GL11Ext gl11e = (GL11Ext)gl;
		GLHelper.bindTexture(gl, _id);
		gl.glBlendFunc(_srcBlend, _dstBlend);
		gl.glColor4f(_r, _g, _b, _alpha);
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
                GL11Ext.GL_TEXTURE_CROP_RECT_OES, _crop, 0);
		gl11e.glDrawTexfOES(_x, _y, 0.0f, _width, _height);
	}

}
