package com.calvera.engine.engine.world3d.node.sprite;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.opengl.drawable.DrawManager;
import com.calvera.engine.opengl.texture.TextureRegion;

public class BaseSprite2D extends BaseNode2D {

	protected BaseSprite2D() {
		_isTouchable = false;

		_modify.drawMode = 1;
	}

	/**
	 * Mode values other than 1 or 2 are ignored, and the current mode stays as it was.
	 */
	public void setDrawMode(int mode) {
		switch (mode) {
		case 2:
			// falls back to mode 1 when the device cannot draw textures directly
			if (Device.DRAW_TEXTURE_SUPPORT) {
				_modify.drawMode = 2;
			} else {
				_modify.drawMode = 1;
			}
			break;

		case 1:
			_modify.drawMode = 1;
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
