/*
 * Keeps a fixed ring of road sprites under one manager node and recycles them so the road seems
 * endless as the camera advances along y. reset lays the pieces end to end from y=0, and each
 * onUpdate moves the rearmost piece, once its front edge is more than 10 behind the camera, to the
 * front of the frontmost piece. Subclasses call super.reset and super.onUpdate and recycle their
 * own decorations the same way; gone stops all recycling.
 */
package com.calvera.racing.app.element.roadscene;

import com.solbelor.glengine3d.opengl.model.Model;
import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.world3d.node.GameNode3D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public abstract class RoadScene {
	protected GameNode3D _managerNode = new GameNode3D();
	protected Sprite3D[] _roads;
	/**
	 * Ring position of the rearmost piece; the frontmost piece is the one just before it, wrapping
	 * around.
	 */
	protected int _roadIndex;
	protected float     _start, _end;
	protected boolean   _isOnGone;

	protected static int count = 0;
	
	protected RoadScene(int roadNum, Model roadModel) {
		_roads = new Sprite3D[roadNum];
		for (int i = 0; i < roadNum; ++i) {
			_roads[i] = new Sprite3D(roadModel);
			_managerNode.addChild(_roads[i]);
		}
		_roadIndex = 0;
	}

	public void reset() {
		removeSelf();
		//->初始化道路的位置
		_roadIndex = 0;
		for (int i = 0; i < _roads.length; ++i) {
			_roads[i].moveTo(0, _roads[0].widthY() * i, 0);
		}
		_isOnGone = false;
	}

	public void setParams(float start, float end) {
		_start = start;
		_end   = end;
	}
	
	public void moveSceneTo(float y) {
		// Moves the node along y by the gap between y and the rearmost piece's rear edge, e.g.
		// y=100 with behind()=3 moves it by 97.
		_managerNode.move(0, y - behind(), 0);
	}

	public void moveSceneToZ(float z) {
		_managerNode.move(0, 0, z);
	}

	public void addTo(GameNode3D parent) {
		parent.addChild(_managerNode);
	}

	public void removeSelf() {
		_managerNode.removeSelf();
	}
	
	public float front() {
		Sprite3D frontRoad = _roads[(_roadIndex + _roads.length - 1) % _roads.length];
		return frontRoad.front();
	}
	
	public float behind() {
		Sprite3D behindRoad = _roads[_roadIndex];
		return behindRoad.behind();
	}

	public void gone() {
		_isOnGone = true;
	}

	public float getStart() {
		return _start;
	}
	
	public float getEnd() {
		return _end;
	}
	
	public void onUpdate() {
		if (!_isOnGone) {
			Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
			if (_roads[_roadIndex].front() < ca.getPosition().y - 10) {
				// Placing the piece 0.01 short of the front edge makes neighbouring pieces overlap
				// slightly.
				float toY = _roads[(_roadIndex + _roads.length - 1) % _roads.length].front() - 0.01f;
				_roads[_roadIndex].moveLBhBoTo(- _roads[_roadIndex].widthX()/2 , toY, 0);
				_roadIndex = (_roadIndex + 1) % _roads.length;
			}
		}
	}
	
}
