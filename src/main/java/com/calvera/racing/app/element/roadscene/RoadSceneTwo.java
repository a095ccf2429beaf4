/*
 * Second road theme: three bridge pillars, each carrying an alpha-blended shadow and a light with
 * its own shadow child, so moving a pillar moves them too. reset lays the pillars end to end from
 * y=0, each one pillar width apart. onUpdate moves the rearmost pillar to the front edge of the
 * frontmost once it is more than 10 behind the camera, while distance is more than 400 short of
 * _end.
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class RoadSceneTwo extends RoadScene {
	private Sprite3D[] _pillars;
	/**
	 * Ring position of the rearmost pillar; the pillar at (_index + 2) % 3 is the frontmost.
	 */
	private int        _index;
	
	private static final int PILLAR_NUM = 3;//->桥墩的数目目前固定为3
	
	public RoadSceneTwo() {
		super(3, App.resources.ground2);
		init();
		reset();
	}
	
	private void init() {
		_pillars = new Sprite3D[PILLAR_NUM];
		for (int i = 0; i < PILLAR_NUM; ++i) {
			_pillars[i] = new Sprite3D(App.resources.pillar);
			Sprite3D pillarShadow = new Sprite3D(App.resources.pillarShadow);
			Sprite3D light = new Sprite3D(App.resources.pillarLight);
			Sprite3D lightShadow = new Sprite3D(App.resources.lightShadow);
			pillarShadow.setAlphaBlend(true);
			lightShadow.setAlphaBlend(true);
			light.addChild(lightShadow);
			_pillars[i].addChild(pillarShadow);
			_pillars[i].addChild(light);
			_managerNode.addChild(_pillars[i]);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		_index = 0;
		resetPillars();
	}
	
	private void resetPillars() {
		for (int i = 0; i < PILLAR_NUM; ++i) {
			_pillars[i].moveTo(0, _pillars[0].widthY() * i, 0);
		}
	}
	
	
	@Override
	public void onUpdate() {
		super.onUpdate();
		if (!_isOnGone) {
			Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
			if (App.global.distance < _end - 400) {
				if (_pillars[_index].front() < ca.getPosition().y - 10) {
					float toY = _pillars[(_index + PILLAR_NUM - 1) % PILLAR_NUM].front();
					_pillars[_index].moveLBhBoTo(-_pillars[_index].widthX()/2 , toY, 0);
					_index = (_index + 1) % PILLAR_NUM;
				}
			}
		}
	}

}
