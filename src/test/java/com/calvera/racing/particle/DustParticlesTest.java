/*
 * Steps a DustParticles pool 400 times. After each update it checks that every particle is still a
 * child of the pool and sits at the pool's position plus its own offset, and that the particles
 * are spread out. A particle whose life went up is counted as respawned and must be back at x =
 * -2.
 */
package com.calvera.racing.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvera.racing.start.GameHost;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dust particle pool, on the dust model the game loads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class DustParticlesTest {
	private GameHost h;

	@After
	public void closeGame() {
		if (h != null) h.finish();
	}

	@Test
	public void eachParticleDriftsFromThePoolByItsOwnVelocityAndRespawnsThere() throws Exception {
		h = new GameHost();
		DustParticles dust = new DustParticles();
		dust.moveTo(5, 10, 1);
		// The particle array is private, so it is read by reflection to watch each particle's life
		// and offset.
		Field f = DustParticles.class.getDeclaredField("_particles");
		f.setAccessible(true);
		Particle[] particles = (Particle[]) f.get(dust);
		float[] life = new float[particles.length];
		int respawns = 0;
		// The slowest fade (0.003) lasts 334 updates, so every particle respawns at least once.
		for (int t = 0; t < 400; t++) {
			// Life is copied before the update; a rise afterwards is the only sign of a respawn.
			for (int i = 0; i < particles.length; i++) life[i] = particles[i].life;
			dust.onUpdate();
			Set<Float> xs = new HashSet<Float>();
			for (int i = 0; i < particles.length; i++) {
				Particle p = particles[i];
				assertSame(dust, p.getParent());
				if (p.life > life[i]) { // respawned: back at the pool's offset (-2, -2, -2)
					respawns++;
					assertEquals(-2, p.x, 0);
				}
				assertEquals(5 + p.x, p.translateX(), 1e-3);
				assertEquals(10 + p.y, p.translateY(), 1e-3);
				assertEquals(1 + p.z, p.translateZ(), 1e-3);
				xs.add(p.translateX());
			}
			// More than one distinct x means the particles are not all moving as one.
			assertTrue(xs.size() > 1);
		}
		// Counts respawns over all particles, so the total must reach the particle count.
		assertTrue(respawns >= particles.length);
	}
}
