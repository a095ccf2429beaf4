/*
 * First road theme with six trees scaled to 0.7, in rows at x=-25 and x=25 and y 0, 50 and 100. A
 * tree more than 10 behind the camera jumps 150 ahead, which keeps 50-unit spacing in each row,
 * until distance comes within 500 of _end.
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class RoadSceneOne extends RoadScene {
	private static final int TREE_NUM = 6; 
	private Sprite3D[] _trees;
	
	public RoadSceneOne() {
		super(3, App.resources.ground1);//->创建道路
		_trees = new Sprite3D[TREE_NUM];
		for (int i = 0; i < TREE_NUM; ++i) {
			_trees[i] = new Sprite3D(App.resources.tree1);
			_trees[i].setAlphaBlend(true);
			_managerNode.addChild(_trees[i]);
			_trees[i].setScaleSelf(0.7f);
			_trees[i].setVisible(true);
		}
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		initTrees();
	}
	
	protected void initTrees() {
		_trees[0].moveTo(-25, 0, 0);_trees[1].moveTo(-25, 50, 0);_trees[2].moveTo(-25, 100, 0);
		_trees[3].moveTo(25, 0, 0);_trees[4].moveTo(25, 50, 0);_trees[5].moveTo(25, 100, 0);
	}
	
	@Override
	public void onUpdate() {
		super.onUpdate();
		
		if (!_isOnGone) {
			Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
			float dis = App.global.distance;
			if (dis < _end - 500) {
				for (int i = 0; i < TREE_NUM; ++i) {
					// Every tree is checked each frame, since each moves on its own rather than
					// through a ring index.
					if (_trees[i].translateY() < ca.getPosition().y - 10) {
						_trees[i].moveTo(_trees[i].translateX(), _trees[i].translateY()  + 150, 0);
					}
				}
			}
		}
	
	}


}
