package com.calvera.engine.engine.world3d.node.sprite;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.opengl.drawable.DrawManager;
import com.calvera.engine.opengl.extention.DrawOpition;
import com.calvera.engine.opengl.texture.TextureRegion;

public class BaseSprite2D extends BaseNode2D {

	protected BaseSprite2D() {
		_isTouchable = false;

		_modify.drawMode = DrawOpition.DRAW_NORMAL;
	}

	/**
	 * Mode values other than DRAW_NORMAL or DRAW_TEXTURE are ignored, and the current mode stays as it was.
	 */
	public void setDrawMode(int mode) {
		switch (mode) {
		case DrawOpition.DRAW_TEXTURE:
			// falls back to DRAW_NORMAL when the device cannot draw textures directly
			if (Device.DRAW_TEXTURE_SUPPORT) {
				_modify.drawMode = DrawOpition.DRAW_TEXTURE;
			} else {
				_modify.drawMode = DrawOpition.DRAW_NORMAL;
			}
			break;

		case DrawOpition.DRAW_NORMAL:
			_modify.drawMode = DrawOpition.DRAW_NORMAL;
			break;
		}
	}

	public void setPart(float left, float bottom, float right, float top) {
		_modify.part.set(left, bottom, right, top);
	}

	protected void commitDrawData(TextureRegion region) {
		DrawManager.getInstance().insertTexture(region, _modify);
	}
}
