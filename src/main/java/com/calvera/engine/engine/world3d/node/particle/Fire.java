/*
 * Emits fire-like particles from a 50-slot pool, one per unlocked update, each starting within ±2
 * of the emitter with a random, mostly upward velocity.
 */
package com.calvera.engine.engine.world3d.node.particle;

import com.calvera.engine.math.MathUtil;
import com.calvera.engine.opengl.texture.Texture;

public class Fire extends ParticleSystem {

	public Fire(Texture tex, float left, float bottom, float width, float height) {
		super(tex, left, bottom, width, height, 50);

		setRGBA(255, 100, 0, 80);
		setParticleLife(20);

	}

	@Override
	public void produceNewParticle() {
		setSource(MathUtil.random(-2, 2), 0);
		setParticleV(MathUtil.random(-2, 2), MathUtil.random(0, 1));

		Particle particle = _particles[_index];

		particle.create(_sourceX, _sourceY, _particleVx, _particleVy, _particleLife);
		_index++;

		// Wrapping reuses the oldest slot whether or not it is still visible.
		if (_index > _children.size() - 1) {
			_index = 0;
		}
	}
}
