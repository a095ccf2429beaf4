/*
 * A node that batches textured quads from one texture into an AtlasStaticTexture and submits the
 * batch on each update with the node's translation, scale and rotation. Its onUpdate skips
 * everything when hidden, and while paused still submits the batch and updates children.
 */
package com.calvera.engine.engine.world3d.node.sprite;

import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.opengl.drawable.DrawManager;
import com.calvera.engine.opengl.drawable.atlas.AtlasStaticTexture;
import com.calvera.engine.opengl.texture.Texture;

public class TiledSprite2D extends BaseNode2D {
	// -- texture
	private AtlasStaticTexture _atlasTex;

	private Texture _tex;

	public TiledSprite2D(Texture tex) {
		_atlasTex = new AtlasStaticTexture(tex.getId(), 100);

		_tex = tex;
	}

	public void insert(float[] region, float[] vertices, float[] colors) {
		// Each quad reads 4 floats from each array: region as pixel x, y, width, height, divided
		// by texture size (x 64 on a 256-wide texture gives 0.25); vertices as left, bottom,
		// width, height; colors as r, g, b, alpha.
		int texNum = region.length / 4;

		for (int i = 0; i < texNum; i++) {
			float texWidth = _tex.width();
			float texHeight = _tex.height();

			float texLeft = region[i * 4] / texWidth;
			float texTop = region[i * 4 + 1] / texHeight;
			float texRight = texLeft + region[i * 4 + 2] / texWidth;
			float texBottom = texTop + region[i * 4 + 3] / texHeight;

			float verLeft = vertices[i * 4];
			float verBottom = vertices[i * 4 + 1];
			float verRight = verLeft + vertices[i * 4 + 2];
			float verTop = verBottom + vertices[i * 4 + 3];

			float r = colors[i * 4];
			float g = colors[i * 4 + 1];
			float b = colors[i * 4 + 2];
			float alpha = colors[i * 4 + 3];

			_atlasTex.insert(texLeft, texTop, texRight, texBottom, verLeft, verBottom, verRight, verTop, r, g, b, alpha);
		}
	}

	public void onUpdate() {

		if (_isVisiable) {
			if (!_isPause) {
				if (_updateHandler != null) {
					_updateHandler.onUpdate();
				}

				applyAnimation();
			}

			onManagerUpdate();

			// update children
			for (int i = 0; i < _children.size(); i++) {
				_children.get(i).onUpdate();
			}
		}
	}

	public void onManagerUpdate() {
		_atlasTex.setTransform(translateX(), translateY(), getScaleX(), getScaleY(), getRotateAngle());

		DrawManager.getInstance().insertStaticTex(_atlasTex);
	}
}
