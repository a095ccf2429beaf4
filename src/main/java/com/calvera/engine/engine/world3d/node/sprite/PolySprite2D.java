/*
 * A sprite drawn as a textured polygon: changing the outline path marks its triangle indices
 * stale, and the next draw rebuilds them by dividing the path before queuing the polygon.
 */
package com.calvera.engine.engine.world3d.node.sprite;

import com.calvera.engine.math.geom.Point2f;
import com.calvera.engine.opengl.drawable.DrawManager;
import com.calvera.engine.opengl.modify.FPath;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.utils.EngineUtils;

public class PolySprite2D extends Sprite2D {
	private static final int DEFAULT_INDICES_SIZE = 54;

	private boolean _needRelcal = false;

	private FPath _path = new FPath();

	private short[] _indices = new short[DEFAULT_INDICES_SIZE];

	public PolySprite2D() {
	}

	public PolySprite2D(Texture tex, float left, float top, float width, float height) {
		super(tex, left, top, width, height);
	}

	public void addPoint(float x, float y) {
		_path.add(x, y);
		_needRelcal = true;
	}

	public void addPoint(Point2f point) {
		_path.add(point);

		_needRelcal = true;
	}

	public void clearPath() {
		_path.clear();

		_needRelcal = true;
	}

	@Override
	protected void commitDrawData(TextureRegion region) {
		if (_needRelcal) {
			// n points give n - 2 triangles of 3 indices, e.g. 5 points need 9; the default 54
			// fits 20 points before a larger array is made.
			int size = (_path.length() - 2) * 3;

			if (_indices.length < size) {
				_indices = new short[size];
			}

			// Zeroes the whole array so indices past the new size from a longer earlier path are
			// cleared.
			for (int i = 0; i < _indices.length; i++) {
				_indices[i] = 0;
			}

			EngineUtils.divide(_path, _indices);

			_needRelcal = false;
		}

		DrawManager.getInstance().insertPolyTex(region, _modify, _path, _indices);
	}
}
