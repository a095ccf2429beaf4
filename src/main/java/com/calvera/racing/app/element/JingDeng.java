/*
 * Builds a node with two sprites: a middle sprite that turns 30 degrees per update, and an
 * alpha-blended light that swaps between two models each time more than 80 units of frame time
 * have passed.
 */
package com.calvera.racing.app.element;

import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.BaseNode3D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class JingDeng extends BaseNode3D{
	
	public JingDeng() {
		final Sprite3D mid = new Sprite3D(App.resources.jingdengMid);
		addChild(mid);
		mid.registeUpdate(new IUpdateHandler() {
			
			@Override
			public void onUpdate() {
				mid.rotateSelf(30, 0, 0, 1);
				
			}
		});
		
		final Sprite3D light = new Sprite3D(App.resources.jingdengLight[0]);
		light.setAlphaBlend(true);
		addChild(light);
		light.registeUpdate(new IUpdateHandler() {
			private int idx = 0;
			private int count = 0;
			
			@Override
			public void onUpdate() {

				// The model is set before idx advances, so the first swap reapplies model 0 and
				// the visible change starts with the second. Resetting count to 0 drops any
				// overshoot.
				if(count > 80) {
					count = 0;
					light.setModel(App.resources.jingdengLight[idx]);
					idx = (idx + 1) % 2;
				}
					
				count += Clock.frameDuration();
			}
		});
	}
}
