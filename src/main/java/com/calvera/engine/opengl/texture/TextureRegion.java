package com.calvera.engine.opengl.texture;

/**
 * A pixel rectangle of a texture (top-left origin, v growing downward). A rotated region is stored
 * turned on its side, and its width and height are its footprint in the texture.
 */
public class TextureRegion {
	private final Texture _texture;
	private final float _left, _top, _width, _height;
	private final boolean _rotate;

	protected TextureRegion(Texture tex, float left, float top, float width, float height, boolean rotate) {
		_texture = tex;
		_left = left;
		_top = top;
		_width = width;
		_height = height;
		_rotate = rotate;
	}

	/**
	 * Read from the texture on every call: regions are made before their texture is uploaded, and
	 * the id changes when the texture is reloaded.
	 */
	public int id() {
		return _texture.getId();
	}

	public float left() {
		return _left;
	}

	public float top() {
		return _top;
	}

	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	public boolean rotate() {
		return _rotate;
	}

	public float normLeft() {
		// The texture's current size is used. Example: left 64 in a 256-wide texture gives 0.25.
		return _left / _texture.width();
	}

	public float normTop() {
		return _top / _texture.height();
	}

	public float normRight() {
		return (_left + _width) / _texture.width();
	}

	public float normBottom() {
		// v grows downward, so the bottom edge is the larger v. Example: top 32 with height 32 in
		// a 128-high texture gives 0.5.
		return (_top + _height) / _texture.height();
	}

	public float normWidth() {
		return _width / _texture.width();
	}

	public float normHeight() {
		return _height / _texture.height();
	}
}
