/*
 * Lets the player pick a game mode from two sprites, normal and mist. Each sprite grows to 1.1
 * scale while pressed and returns to 1.0 on release. A click hides the scene, stores mode 1 or 2
 * in App.global.mode and calls App.director.startGame. The back button and the back key both hide
 * the scene and show the shop scene with "menu". show and hide also set the SceneManager
 * background colour, tinted while the scene is visible and cleared to all zeros when it is hidden.
 */
package com.calvera.racing.app.ui;

import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FDownListener;
import com.calvera.engine.engine.handler.lis.FUpListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.racing.app.App;
import com.calvera.racing.app.Fbutton;

public class ModeScene {

	private Scene2D modeScene;
	
	private Sprite2D _normalMode;
	
	private Sprite2D _mistMode;
	
	public ModeScene() {
		modeScene=SceneManager.getInstance().createScene2D("modeScene");
		
		// The scene starts hidden and only appears when show() is called.
		modeScene.setVisiable(false);
		
		_normalMode=new Sprite2D(App.resources.get("mode_normal"));
		_mistMode=new Sprite2D(App.resources.get("mode_mist"));
		
		modeScene.addChild(_normalMode);
		modeScene.addChild(_mistMode);
		
		_normalMode.move(240, 627);
		_mistMode.move(240, 227);
		// The down and up listeners give press feedback only, and the choice itself happens in the
		// click listener.
		_normalMode.registeDownListener(new FDownListener() {
			
			@Override
			public void onDown(float x, float y) {
				_normalMode.setScaleSelf(1.1f);
			}
		});
		_normalMode.registeClickListener(new FClickListener() {
			
			@Override
			public void onClick(float x, float y) {
				hide();
				// The mode is stored before startGame is called, so the game started there can
				// read the chosen value.
				App.global.mode=1;
				App.director.startGame();
			}
		});
		_normalMode.registeUpListener(new FUpListener() {
			
			@Override
			public void onUp(float x, float y) {
				_normalMode.setScaleSelf(1.0f);
			}
		});
		
		_mistMode.registeDownListener(new FDownListener() {
			
			@Override
			public void onDown(float x, float y) {
				_mistMode.setScaleSelf(1.1f);
				
			}
		});
		_mistMode.registeClickListener(new FClickListener() {
			
			@Override
			public void onClick(float x, float y) {
				hide();
				// Mist mode is stored as 2, and normal mode as 1.
				App.global.mode=2;
				App.director.startGame();				
			}
		});
		_mistMode.registeUpListener(new FUpListener() {
			
			@Override
			public void onUp(float x, float y) {
				_mistMode.setScaleSelf(1.0f);
			}
		});
		
		Sprite2D normalWord=new Sprite2D(App.resources.get("mode_normal_word"));
		modeScene.addChild(normalWord);
		normalWord.move(240, 777);
		
		Sprite2D mistWord=new Sprite2D(App.resources.get("mode_mist_word"));
		modeScene.addChild(mistWord);
		mistWord.move(240, 427);
		
		Fbutton backBtn=new Fbutton(App.resources.get("b"),App.resources.get("bdown"));
		
		backBtn.registeClickListener(new FClickListener() {
			
			@Override
			public void onClick(float x, float y) {		
				hide();
				// The back button leaves through the same path as the back key: it hides this
				// scene and shows the shop scene with "menu".
				App.director.shopScene.show("menu");
			}
		});
		modeScene.addChild(backBtn);
		
		
		backBtn.moveTo(400, 50);
		backBtn.setIntercept(true);
		
		modeScene.root.registeKeybackListener(new FkeybackListener() {

			@Override
			public boolean onKeyBack() {			
				hide();
				App.director.shopScene.show("menu");
				// Returning true marks the back key as handled after going back to the shop scene.
				return true;
			}
		});
	}

	public void show(){
		modeScene.setVisiable(true);
		// Sets the background colour for this scene, and hide() sets it back to all zeros.
		SceneManager.getInstance().setBackgroundColor(0, 0.11764706f, 0.14901961f, 1);
	}
	public void hide(){
		modeScene.setVisiable(false);
		SceneManager.getInstance().setBackgroundColor(0, 0, 0, 0);
	}
	
}
