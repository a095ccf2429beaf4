/*
 * Fourth road theme: the base class's three ground pieces plus five white houses, each with an
 * alpha-blended shadow child, and three lights. reset lays the lights end to end and puts the
 * houses at fixed y offsets. onUpdate recycles at most one house and one light per frame, and only
 * while distance is more than 500 short of _end, so the stretch near the end is not refilled.
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class RoadSceneFour extends RoadScene {
	private Sprite3D[] _houses;
	private Sprite3D[] _lights;
	private int        _houseIndex;
	private int		   _lightIndex;

	private static int HOUSE_NUM = 5;
	private static int LIGHT_NUM = 3;
	
	public RoadSceneFour() {
		super(3, App.resources.ground4);
		_houses = new Sprite3D[HOUSE_NUM];
		_lights = new Sprite3D[LIGHT_NUM];
		for (int i = 0; i < HOUSE_NUM; ++i) {
			_houses[i] = new Sprite3D(App.resources.houseWhite[i]);
			Sprite3D houseShadow = new Sprite3D(App.resources.houseWhiteShadow[i]);
			houseShadow.setAlphaBlend(true);
			_houses[i].addChild(houseShadow);
			_managerNode.addChild(_houses[i]);
		}
		for (int i = 0; i < LIGHT_NUM; ++i) {
			_lights[i] = new Sprite3D(App.resources.light4);
			_managerNode.addChild(_lights[i]);
		}
		reset();
	}
	
	@Override
	public void reset() {
		super.reset();
		_houseIndex = 0;
	    _lightIndex = 0;
		//->初始化light
		for (int i = 0; i < LIGHT_NUM; ++i) {
			_lights[i].moveTo(0, _lights[0].widthY() * i, 0);
		}
		//->初始化道路上的建筑
		_houses[0].moveTo(0, 120, 0);_houses[1].moveTo(0, 40, 0);_houses[2].moveTo(0, 90, 0);_houses[3].moveTo(0, 160, 0);_houses[4].moveTo(0, 65, 0);
	}
	
	@Override
	public void onUpdate() {
		super.onUpdate();
		
		if (!_isOnGone  &&  (App.global.distance < _end - 500)) {
			Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
			if (_houses[_houseIndex].front() < ca.getPosition().y) {
				// A house jumps 320 past its own position instead of chaining onto another house,
				// so each keeps its offset within a 320 cycle; the house at 40 returns at 360.
				_houses[_houseIndex].moveTo(0, _houses[_houseIndex].translateY() + 320, 0);
				_houseIndex = (_houseIndex + 1) % HOUSE_NUM;
			}
			if (_lights[_lightIndex].front() < ca.getPosition().y) {
				// Lights chain onto the front edge of the previous light in ring order, without
				// the road's 0.01 overlap.
				float toY = _lights[(_lightIndex + LIGHT_NUM - 1) % LIGHT_NUM].front();
				_lights[_lightIndex].moveLBhBoTo(-_lights[_lightIndex].widthX()/2 , toY, 0);
				_lightIndex = (_lightIndex + 1) % LIGHT_NUM;
			}
		}
	}

}
