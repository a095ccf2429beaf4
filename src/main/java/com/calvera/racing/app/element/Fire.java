package com.calvera.racing.app.element;

import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

/**
 * Alpha-blended exhaust flame that cycles through four frame models of one gas set. It steps one
 * frame each time the accumulated frame time passes 40, and it applies that set's texture on each
 * step.
 */
public class Fire extends Sprite3D {
	private static final int tick = 40;
	private int _duration = 0;
	private int _gasIndex = 0;
	private int _index = 0;

	public Fire() {
		super(App.resources.gas[0][0]);
		
		setAlphaBlend(true);
		
		registeUpdate(new IUpdateHandler() {
			@Override
			public void onUpdate() {
				
				_duration += Clock.frameDuration();
				if (_duration > tick) {
					// Subtracting the tick keeps the leftover time, so 45 becomes 5 and the next
					// step comes sooner.
					_duration -= tick;
					_index = (_index + 1) % 4;
					setModel(App.resources.gas[_gasIndex][_index]);
					getModel().setTexture(App.resources.gasTextures[_gasIndex]);
				}
			}
		});
	}
	
	/**
	 * Picks the gas set row. The change shows only at the next frame step.
	 */
	public void setTextureIndex(int texIndex) {
		_gasIndex = texIndex;
	}
}
