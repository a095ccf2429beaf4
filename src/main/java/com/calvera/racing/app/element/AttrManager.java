/*
 * Keeps a fixed pool of four coins in the "gameScene3D" scene and reuses them instead of creating
 * new ones. update places hidden coins ahead of the camera while a respawn flag is set, then hides
 * any visible coin the camera has passed and sets the flag again.
 */
package com.calvera.racing.app.element;

import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.math.MathUtil;

public class AttrManager {
	private Coin[] _coins;
	
	/**
	 * Set whenever a coin is hidden. update only spawns while it is true and clears it as soon as
	 * one coin is placed.
	 */
	private boolean _needCreate = true;
	public AttrManager() {
		Scene3D scene = (Scene3D) SceneManager.getInstance()
		.getScene("gameScene3D") ;
		
		_coins = new Coin[4];
		
		for (int i=0; i<_coins.length;i++) {
			_coins[i] = new Coin();
			scene.addChild(_coins[i]);
		}
		
		// New coins start hidden, so the first update places a batch.
		reset();
	}
	
	public void reset() {
		for (int i=0; i<_coins.length; i++) {
			_coins[i].destroy();
		}
		
		_needCreate = true;
	}
	
	public void destroyCoin(Coin c) {
		c.destroy();
		_needCreate = true;
	}
	
	public void update() {
		Scene3D scene = (Scene3D) SceneManager.getInstance()
		.getScene("gameScene3D") ;
		Camera ca = scene.getCamera();
		// Gives the batch size and the starting spawn height. Each placed coin lowers count, so
		// with count 3 the coins go 350, 300 and 250 above the camera, and the loop stops when
		// count reaches 0.
		int count = MathUtil.random(1, 5);
		
		if (_needCreate) {
			for (int i = 0; i<_coins.length; i++) {
				if (!_coins[i].isVisible()) {
					_coins[i].create(MathUtil.random(-20, 20), ca.getPosition().y + 200 +  count * 50);
					_needCreate = false;
					
					count--;
					if (count == 0) {
						break;
					}
				}
			}
		}
		
		for (int i = 0; i<_coins.length; i++) {
			if (_coins[i].isVisible()) {
				// A coin below the camera's y has been passed, so it goes back to the pool.
				if (_coins[i].translateY() < ca.getPosition().y) {
					_coins[i].destroy();
					_needCreate = true;
				}
			}
		}
	}
}
