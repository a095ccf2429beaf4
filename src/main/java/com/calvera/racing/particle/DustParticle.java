/*
 * One dust puff particle. On each update it drifts by its xi/yi/zi step, which grows by the
 * xg/yg/zg terms. It also grows in scale and fades in alpha. reset respawns it at a start point
 * with a random drift.
 */
package com.calvera.racing.particle;

import com.solbelor.glengine3d.opengl.model.Model;
import com.calvera.engine.engine.handler.IUpdateHandler;

import java.util.Random;

public class DustParticle extends Particle {
	private Random _random = new Random();
	private float scale = 0.1f;
	private float alpha = 0.3f;

	public DustParticle(Model model, float startX, float startY, float startZ, boolean isLeft) {
		super(model);
		reset(startX, startY, startZ, isLeft);
		
		registeUpdate(new IUpdateHandler() {
			public void onUpdate() {
				if (active) {
					xi += xg;
					yi += yg;
					zi += zg;

					// y is negated, so a positive yi moves the puff toward negative y.
					move(xi, -yi, zi);
					
					scale += 0.1f;
					if(alpha > 0)
						alpha -= 0.01f;
					setScaleSelf(scale);
					setRGBA(1,1,1,alpha);

					life -= fade;
					
				} else {
					setVisible(false);
				}
			}
		});
	}
	
	public void reset(float startX, float startY, float startZ, boolean isLeft) {
		life = 1f;

		active = true;
		
		setVisible(true);

		// fade is 0.01 to 1.00. For example, nextInt returns 437 → 37 → 0.37 + 0.01 = 0.38.
		fade = (_random.nextInt(1000) % 100) / 100.0f + 0.01f;

		x = startX;
		
		y = startY - _random.nextFloat() * 4;
		z = startZ;
		
		// Each reset restores scale 0.1 and alpha 0.35, overriding the field initializers.
		scale = 0.1f;
		alpha = 0.35f;
		setRotateSelf(-58, 1, 0, 0);
		
		// isLeft sets the sign of the sideways drift, with a size of 0 to 0.05.
		if(isLeft)
			xi = -(_random.nextFloat() / 20);
		else 
			xi = _random.nextFloat() / 20;
		
		yi = _random.nextFloat() / 20;
		zi = _random.nextFloat() / 10;
	}


}
