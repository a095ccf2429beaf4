/*
 * Speed-line effect: ten alpha-blended, stretched line sprites under one node. init builds and
 * scatters them and registers a handler. Once the player's car is faster than 110, that handler
 * moves lines that have fallen behind the camera 100 further along y. A static, speed-based count
 * sets how many of the lines are recycled.
 */
package com.calvera.racing.app.element;

import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.world3d.node.GameNode3D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

import java.util.Random;

public class RateEffect {
	private static final int TOTAL_LINES = 10;
	/**
	 * Static, so every instance shares it. Only the first this many lines are recycled.
	 */
	private static int _current_lines = 4;
	
	private static float[] _widthScales = {1.1f, 0.9f, 1.0f};
	private GameNode3D _rateLines;
	private Sprite3D[] _lines;
	private Random _random;
	
	private float _length;
	
	public RateEffect(){
		init();
	}
	
	public void init() {
		_rateLines = new GameNode3D();
		_random = new Random();
		_lines = new Sprite3D[TOTAL_LINES];
		
		initLines();
		
		resetLines();
		
		update();
	}
	
	public void initLines() {
		for (int i = 0; i < TOTAL_LINES; i++) {
			_lines[i] = new Sprite3D(App.resources.rateLine);
			
			// The width scale is one of the three table entries, and the length scale is 3, 4 or
			// 5.
			_lines[i].setScale(_widthScales[_random.nextInt(3)], _random.nextInt(3)+3, 1);
			
			_rateLines.addChild(_lines[i]);
			_lines[i].setAlphaBlend(true);
			_length = _lines[0].widthY();
		}
	}

	public GameNode3D getNode() {
		return _rateLines;
	}
	
	public void reset() {
		removeself();
		resetLines();
	}
	
	public void removeself() {
		_rateLines.removeSelf();
	}
	
	public void addTo(GameNode3D parent) {
		parent.addChild(_rateLines);
	}
	
	public void resetLines() {
		for(int i = 0; i < TOTAL_LINES; i++) {
			Sprite3D d = _lines[i];
			float nextFloat = _random.nextFloat();
			d.moveTo((_random.nextInt(2) == 0 ? -7 : 7)*nextFloat, 
					_random.nextInt(40)* _length * i, 
					40.428f);
		}
	}
	
	public void setVisible(boolean isVisible) {
		_rateLines.setVisible(isVisible);
	}
	
	public boolean isVisible(){
		return _rateLines.isVisible();
	}
	
	/**
	 * Below 130 gives 4, 130 up to 160 gives 7, and 160 or more gives 10. A value under 110 would
	 * fall to the second branch and give 7, but the handler only calls this above 110.
	 */
	public static void setLinesNum(float carVy) {
		if(carVy >=110 && carVy < 130) {
			_current_lines = 4;
		} else if(carVy < 160) { 
			_current_lines = 7;
		} else {
			_current_lines = 10;
		}
	}

	public void update() {
		_rateLines.registeUpdate(new IUpdateHandler() {
			
			@Override
			public void onUpdate() {
				Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
				float carVy = App.director.gameScene.gameIn.getCar().getVy();
				if (carVy > 110) {
					setLinesNum(carVy);
					
					for (int i = 0; i < _current_lines; i++) {
						// A line whose front is more than 20 behind the camera gets a new x, moves
						// 100 further along y and moves to the camera's z minus 10.
						if (_lines[i].front() < ca.getPosition().y - 20) {
							Sprite3D d = _lines[i];
							float nextFloat = _random.nextFloat();
							d.moveTo((_random.nextInt(2) == 0 ? -7 : 7) * nextFloat, _lines[i].translateY() + 100, ca.getPosition().z - 10);
						}
					}
				}
			}
		});
	}
	
}
