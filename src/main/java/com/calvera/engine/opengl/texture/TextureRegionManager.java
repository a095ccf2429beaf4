package com.calvera.engine.opengl.texture;

public class TextureRegionManager {
	private static TextureRegionManager _manager;

	private TextureRegionManager() {
	}

	public static TextureRegionManager getInstance() {
		if (_manager == null) {
			_manager = new TextureRegionManager();
		}
		return _manager;
	}

	public static void destroy() {
		// Regions already made stay valid; they do not refer to the manager.
		_manager = null;
	}

	/**
	 * left and top are the pixel corner of the region in the texture, from its top-left.
	 */
	public TextureRegion createTextureRegion(Texture tex, float left, float top, float width, float height) {
		// The region is not rotated.
		return createTextureRegion(tex, left, top, width, height, false);
	}

	public TextureRegion createTextureRegion(Texture tex, float left, float top, float width, float height,
			boolean rotate) {
		// Every call makes a new region; nothing is cached, and equal arguments do not share an
		// instance.
		return new TextureRegion(tex, left, top, width, height, rotate);
	}
}
