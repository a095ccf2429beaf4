/*
 * A single-image sprite that keeps its texture region as frame 0 of a one-frame FrameSequence2D;
 * setting a region creates or updates that frame and resizes the sprite to the region.
 */
package com.calvera.engine.engine.world3d.node.sprite;

import com.calvera.engine.engine.world3d.node.sprite.framesequence.Action;
import com.calvera.engine.engine.world3d.node.sprite.framesequence.FrameSequence2D;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;

public class Sprite2D extends BaseSprite2D {
	protected FrameSequence2D _sequence;

	/**
	 * Leaves _sequence null, so nothing is drawn until a region is set and getTextureRegion()
	 * would throw.
	 */
	public Sprite2D() {

	}

	public Sprite2D(TextureRegion region) {
		setTextureRegion(region);
	}

	public Sprite2D(Texture tex, float left, float top, float width, float height) {
		setTextureRegion(tex, left, top, width, height);
	}

	@Override
	protected void writeDrawData() {
		if (_sequence != null) {
			commitDrawData(_sequence.region());
		}
	}

	public void setTextureRegion(Texture tex, float left, float top, float width, float height) {
		setTextureRegion(TextureRegionManager.getInstance().createTextureRegion(tex, left, top, width, height));
	}

	public void setTextureRegion(TextureRegion region) {
		if (_sequence == null) {
			_sequence = new FrameSequence2D(new TextureRegion[] { region }, new Action(1));
		} else {
			_sequence.setTextureRegion(0, region);
		}

		// Rotated regions swap height and width for the sprite size.
		if (region.rotate()) {
			setSize(region.getHeight(), region.getWidth());
		} else {
			setSize(region.getWidth(), region.getHeight());
		}
	}

	public TextureRegion getTextureRegion() {
		return _sequence.region();
	}
}
