/*
 * A base emitter owning a fixed pool of Particle children that share one texture region.
 * Subclasses implement produceNewParticle() using the protected source, velocity and life settings
 * and the ring index _index to pick and fire the next slot; onManagerUpdate calls it on every
 * update until close() locks emission, and open() resumes it.
 */
package com.calvera.engine.engine.world3d.node.particle;

import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;

public abstract class ParticleSystem extends BaseNode2D {
	// default
	private TextureRegion _texRegion;

	protected Particle[] _particles;

	/**
	 * Next pool slot to fire; subclasses advance and wrap it.
	 */
	protected int _index;

	// param
	protected float _sourceX;
	protected float _sourceY;
	protected float _particleVx;
	protected float _particleVy;
	protected int _particleLife;

	protected boolean _isLock;

	public ParticleSystem(Texture tex, float left, float top, float width, float height, int particlesNum) {
		this(TextureRegionManager.getInstance().createTextureRegion(tex, left, top, width, height), particlesNum);
	}

	public ParticleSystem(TextureRegion region, int particlesNum) {
		_texRegion = region;
		// With particlesNum 0 the pool is empty, so a subclass indexing _particles[_index] would
		// throw.
		_particles = new Particle[particlesNum];

		for (int i = 0; i < particlesNum; i++) {
			_particles[i] = new Particle(_texRegion);
			addChild(_particles[i]);
		}

		_index = 0;

		_sourceX = 0;
		_sourceY = 0;
		_particleVx = 0;
		_particleVy = 0;
		_particleLife = 0;

		_isLock = false;
	}

	// -- open
	public void open() {
		_isLock = false;
	}

	// -- close
	public void close() {
		_isLock = true;
	}

	// -- source pos
	public void setSource(float sourceX, float sourceY) {
		_sourceX = sourceX;
		_sourceY = sourceY;
	}

	// -- particle movement
	public void setParticleV(float vx, float vy) {
		_particleVx = vx;
		_particleVy = vy;
	}

	// life
	public void setParticleLife(int life) {
		_particleLife = life;
	}

	protected abstract void produceNewParticle();

	@Override
	protected void onManagerUpdate() {
		if (!_isLock) {
			produceNewParticle();
		}
	}
}
