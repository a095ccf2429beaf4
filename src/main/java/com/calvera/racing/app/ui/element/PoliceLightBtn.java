/*
 * Drives a button with a 15-second cooldown. cold() empties the front light, and each frame
 * subtracts the frame time and reveals 1 - remaining/15000 of it; after 5000 ms, for example,
 * 10000 remain and a third is shown. At zero the front switches to the tool_light texture and
 * policeLightOn becomes false, and one second later the texture switches back to police_light. The
 * static flag stays true for the whole cooldown.
 */
package com.calvera.racing.app.ui.element;

import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.racing.app.App;
import com.calvera.racing.utils.Utils;

public class PoliceLightBtn extends Sprite2D {

	/**
	 * Static flag shared by every instance; it is true at start and while a cooldown runs.
	 */
	public static boolean policeLightOn = true;
	private int _coldTime = 15000;
	private int _coldCount;
	
	private Sprite2D _lightFront;
	private TextSprite _num;
	private TextureRegion _lightRegion;

	/**
	 * Milliseconds that the tool_light texture has been shown; after 1000 it is replaced.
	 */
	private int _flashCount = 0;
	
	public PoliceLightBtn() {
		super(App.resources.get("police_light_bg"));
		setMulTouch(true);
		
		_lightRegion = App.resources.get("tool_light");
		
		_lightFront = new Sprite2D(App.resources.get("police_light"));
		addChild(_lightFront);
		
		_num = Utils.createNumber();
		addChild(_num);
		_num.setScaleSelf(0.7f);
		_num.setRGBA(1.0f,0.9529412f,0.0f,1.0f);
		_num.move(25, -32);
		
		setTouchable(true);
		
		registeUpdate(new IUpdateHandler() {
			
			@Override
			public void onUpdate() {
				if(_lightFront.getTextureRegion() == _lightRegion){
					_flashCount += Clock.frameDuration();
					if(_flashCount > 1000){
						_lightFront.setTextureRegion(App.resources.get("police_light"));
						_flashCount = 0;
					}
				}
				if (isCold()) {
					_coldCount -= Clock.frameDuration();
					policeLightOn = true;
					// Clamping to zero matters because isCold tests for exactly zero; without it
					// the count would go negative and the cooldown would never end.
					if (_coldCount <= 0) {
						_coldCount = 0;
						_lightFront.setTextureRegion(App.resources.get("tool_light"));
						policeLightOn = false;
						_flashCount = 0;
					} 
					_lightFront.setPart(0.0f, 0.0f, 1f, 1 - _coldCount * 1.0f / _coldTime);
				}
			}
		});
		_coldCount = 0;
	}

	public void setNum(int num) {
		_num.setText(num + "");
	}
	
	@Override
	public void reset() {
		_coldCount = 0;
		_lightFront.setPart(0.0f, 0.0f, 1f, 1f);
		setNum(App.owner.getPoliceLightNum());
		_flashCount = 0;
	}

	public boolean isCold() {
		return _coldCount != 0;
	}

	public void cold() {
		_coldCount = _coldTime;
		_lightFront.setPart(0.0f, 0.0f, 1f, 0f);
	}
}
