/*
 * A pooled sprite, hidden until create() places it at its parent's position plus an offset with a
 * velocity and lifetime; each manager update ages it and hides it once that life is passed.
 */
package com.calvera.engine.engine.world3d.node.particle;

import com.calvera.engine.engine.world3d.node.sprite.BaseSprite2D;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;

public class Particle extends BaseSprite2D {
	private TextureRegion _region;
	private int _life;
	private int _age;

	public Particle(TextureRegion region) {
		_region = region;

		_life = 20;
		_age = 0;

		_isVisiable = false;

		setV(0, 0);

		if (_region.rotate()) {
			setSize(_region.getHeight(), _region.getWidth());
		} else {
			setSize(_region.getWidth(), _region.getHeight());
		}
	}

	public void create(float x, float y, float vx, float vy, int life) {
		// Needs a parent node; ParticleSystem adds each particle as a child before any create()
		// call.
		moveTo(_parent.translateX(), _parent.translateY());
		move(x, y);

		setVisible(true);

		_age = 0;
		_life = life;
		setV(vx, vy);
	}

	// -- age
	public int age() {
		return _age;
	}

	// -- life
	public int life() {
		return _life;
	}

	@Override
	public void writeDrawData() {
		commitDrawData(_region);
	}

	@Override
	public void onManagerUpdate() {
		// The check uses the age before incrementing: with life 20 it passes for ages 0 to 20 and
		// hides on the 22nd update after create().
		if (_age++ > _life) {
			// recycle
			setVisible(false);
		}
	}

	public void setTextureRegion(TextureRegion region) {
		_region = region;
	}

	public void setTextureRegion(Texture tex, float left, float top, float width, float height) {
		_region = TextureRegionManager.getInstance().createTextureRegion(tex, left, top, width, height);
	}
}
