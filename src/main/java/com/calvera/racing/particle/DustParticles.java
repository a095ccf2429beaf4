/*
 * Pool of 40 plain Particles under one 3D node. Each spawns at offset (-2,-2,-2) from the node's
 * translation with a random velocity. Each update moves it by velocity/(_slowdown*1000) and takes
 * fade from its life. When life drops below zero, initParticles respawns it in place, so the pool
 * never grows.
 */
package com.calvera.racing.particle;

import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.world3d.node.BaseNode3D;
import com.calvera.racing.app.App;

import java.util.Random;

public class DustParticles extends BaseNode3D {
	public static boolean isDustParticlesExist = false;
	private static final int PARTICLE_NUM = 40;
	private Random _random = new Random();
	private float _slowdown = 0.5f;
	private Particle[] _particles = new Particle[PARTICLE_NUM];

	private int _loop;

	public DustParticles() {
		for (int i = 0; i < PARTICLE_NUM; i++) {
			_particles[i] = new Particle(App.resources.dust);
			addChild(_particles[i]);
		}
		for (_loop = 0; _loop < PARTICLE_NUM; _loop++) {
			// rand()%50 is 0 to 49, so x speed is -260 to 230 and z speed is -250 to 240. For
			// example, 737 → 37 → 11 → 110. y uses the same value as z.
			float tempXi = (rand() % 50 - 26) * 10;
			float tempZi = (rand() % 50 - 25) * 10;
			float tempYi = tempZi;

			initParticles(_loop, -2.0f, -2.0f, -2.0f, tempXi, tempYi, tempZi);
			// The handler captures a final copy of the index, because _loop is a field that ends
			// at 40.
			final int index = _loop;

			_particles[_loop].registeUpdate(new IUpdateHandler() {
				public void onUpdate() {
					if (_particles[index].active) {
						// With _slowdown 0.5 the divisor is 500, so xi = 110 moves x by 0.22 per
						// update.
						_particles[index].x += _particles[index].xi / (_slowdown * 1000);
						_particles[index].y += _particles[index].yi / (_slowdown * 1000);
						_particles[index].z += _particles[index].zi / (_slowdown * 1000);

						// Position is relative to the node's current translation, so the particles
						// follow the node.
						_particles[index].moveTo(translateX() + _particles[index].x, translateY()
								+ _particles[index].y, translateZ() + _particles[index].z);

						_particles[index].xi += _particles[index].xg;
						_particles[index].yi += _particles[index].yg;
						_particles[index].zi += _particles[index].zg;

						_particles[index].life -= _particles[index].fade;

						// respawn the particle once its life runs out
						if (_particles[index].life < 0.0f) {
							float tempXi = (rand() % 50 - 26) * 10;
							float tempZi = (rand() % 50 - 25) * 10;
							float tempYi = tempZi;

							initParticles(index, -2.0f, -2.0f, -2.0f, tempXi, tempYi, tempZi);
						}
					}
				}
			});

		}
	}

	public void update() {
	}

	public int rand() {
		// nextInt(1000) gives 0 to 999.
		return Math.abs(_random.nextInt(1000));
	}

	public void initParticles(int num, float x, float y, float z, float xDir, float yDir, float zDir) {

		Particle par = _particles[num];

		par.active = true;
		par.life = 1.0f;
		// fade is 0.003 to 0.102, so a life of 1.0 lasts from about 10 to about 333 updates.
		par.fade = (rand() % 100) / 1000f + 0.003f;
		par.xi = xDir;
		par.yi = yDir;
		par.zi = zDir;
		par.x = x;
		par.y = y;
		par.z = z;

		// xg/yg/zg are zeroed, so each particle keeps a constant velocity until it respawns.
		par.xg = 0.0f;
		par.yg = 0.0f;
		par.zg = 0.0f;

		_particles[num].moveTo(translateX() + par.x, translateY() + par.y,
				translateZ() + par.z);
	}

}
