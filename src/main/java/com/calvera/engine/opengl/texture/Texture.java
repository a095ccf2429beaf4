/*
 * Describes a GL texture and where its pixels come from: a resource id, a kept bitmap, or a blank
 * placeholder. The GL id stays -1 until reload uploads the pixels through TextureManager. reload
 * acts only while the id is -1, and unloaded and recycle reset it to -1 so a later reload uploads
 * again. With the static isHalfScale flag set, bitmap and resource textures report twice the given
 * size unless their option sets noScale.
 */
package com.calvera.engine.opengl.texture;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.calvera.engine.debug.Debug;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
	public static class TextureOption {
		public boolean noScale = false;
		public boolean decodeWithConvert = true;
		public Bitmap.Config preferedFormt = Bitmap.Config.ARGB_8888;
	}

	/**
	 * Read only at construction, so changing it later leaves existing textures' sizes as they are.
	 */
	public static boolean isHalfScale = false;
	private int _textureId;
	private Object _resId;
	private final int _width, _height;
	private boolean _mipMap;
	private TextureOption _opition;

	protected Texture(int resId, int width, int height) {
		this(resId, width, height, new TextureOption());
	}

	/**
	 * Texture backed by a bitmap that is kept in memory.
	 */
	protected Texture(Bitmap bitmap, int width, int height) {
		_resId = bitmap;
		_textureId = -1;
		// Example: with isHalfScale set, width 64 and height 32 become 128 and 64.
		_width = isHalfScale ? width * 2 : width;
		_height = isHalfScale ? height * 2 : height;
		_mipMap = false;
		_opition = new TextureOption();
	}

	/***
	 * Creates an empty texture of the given size.
	 */
	protected Texture(int width, int height) {
		// A plain Object marks the source as blank: reload matches neither Integer, String nor
		// Bitmap and creates an empty ARGB_8888 bitmap of the stored size.
		_resId = new Object();
		_textureId = -1;
		_width = width;
		_height = height;
		_mipMap = false;
		_opition = new TextureOption();
	}

	protected Texture(int resId, int width, int height, TextureOption op) {
		_resId = resId;
		_textureId = -1;
		// A null option still allows doubling, and the null is stored as given.
		if (isHalfScale && (op == null || !op.noScale)) {
			_width = width * 2;
			_height = height * 2;
		} else {
			_width = width;
			_height = height;
		}
		_mipMap = false;
		_opition = op;
	}

	public boolean keepBitmap() {
		return _resId instanceof Bitmap;
	}
	
	public TextureOption getOpition(){
		return _opition;
	}

	protected void set(int id) {
		_textureId = id;
	}

	public int getId() {
		return _textureId;
	}

	/***
	 * Source of the texture: a resource id, a bitmap or a placeholder object.
	 */
	public Object getResId() {
		return _resId;
	}

	public int width() {
		return _width;
	}

	public int height() {
		return _height;
	}

	protected void setMipmap(boolean mipmap) {
		_mipMap = mipmap;
	}

	public boolean isMipmap() {
		return _mipMap;
	}

	protected void reload(GL10 gl, Resources res) {
		// Skipped once a GL id is assigned, so repeated calls do not upload the pixels twice.
		if (_textureId == -1) {
			Bitmap bitmap = null;
			if (_resId instanceof Integer) {
				bitmap = TextureManager.getInstance().decodeBitmap(res, (Integer) _resId, _opition);
			} else if (_resId instanceof String) {
				// string sources produce no bitmap here
				
			} else if (_resId instanceof Bitmap) {
				bitmap = (Bitmap) _resId;
			} else {
				// blank texture
				bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
			}
			if (_mipMap) {
				TextureManager.getInstance().loadBitmapToHardwareMipmap(gl, bitmap, this);
			} else {
				TextureManager.getInstance().loadBitmapToHardware(gl, bitmap, this);
			}
		}
	}

	protected void unloaded() {
		_textureId = -1;
	}
	
	public void recycle(GL10 gl){
		// glDeleteTextures takes an array. The id is then reset to -1 so a later reload can upload
		// again.
		int[] tex=new int[]{_textureId};
		Debug.print("resources,delete texture:"+_textureId);
		gl.glDeleteTextures(1, tex, 0);
		unloaded();
	}
}
