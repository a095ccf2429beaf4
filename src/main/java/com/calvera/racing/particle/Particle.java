/*
 * Alpha-blended 3D sprite that carries public per-particle state: active, life and fade, position
 * x/y/z, step xi/yi/zi and step increments xg/yg/zg. The DustParticle and DustParticles update
 * handlers read and change these fields directly.
 */
package com.calvera.racing.particle;

import com.solbelor.glengine3d.opengl.model.Model;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;

public class Particle extends Sprite3D {
	public boolean active;
	public float life;
	public float fade;
	public float x;
	public float y;
	public float z;
	public float xi;
	public float yi;
	public float zi;
	public float xg;
	public float yg;
	public float zg;

	public long conflictTime = System.currentTimeMillis();

	public Particle(Model model) {
		super(model);
		setAlphaBlend(true);
	}
	
	public void set() {
		
	}

}
