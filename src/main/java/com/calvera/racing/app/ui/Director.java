/*
 * Creates one instance of each game scene and of the help element at construction, and offers
 * show, hide, pause and resume shortcuts over them. Showing or hiding the game also resumes or
 * pauses the background music.
 */
package com.calvera.racing.app.ui;

import com.calvera.racing.app.App;
import com.calvera.racing.app.ui.element.Help;

public class Director
{
	public final MenuScene menuScene = new MenuScene();
	public final GameScene gameScene = new GameScene();
	public final PauseScene pauseScene = new PauseScene();
	public final EndScene endScene = new EndScene();
	public final ShopScene shopScene = new ShopScene();
	public final AchievementScene achievementScene = new AchievementScene();
	public final ModeScene modeScene = new ModeScene();
	
	public final Help help= new Help();

	public void showMenu()
	{
		menuScene.show();
	}

	public void gamePause()
	{
		gameScene.pause();
	}

	public void gameResume()
	{
		gameScene.resume();
	}

	public void showPause()
	{
		pauseScene.show();
		// The game stays paused beneath the pause overlay until hidePause resumes it.
		gameScene.pause();
	}

	public void startGame()
	{
		// The task is chosen by the key of the owner's selected car, and that car is bound to the
		// game before the scene is shown and the game reset.
		App.taskManager
				.selectTask(App.global.carKeys[App.owner.getCarIndex()]);
		gameScene.gameIn.referCar(App.owner.getCar());
		gameScene.show();
		App.resetGame();
		gameScene.resume();
		// First-time users get the tutorial instead of the task panel.
		if(App.global.isFirstUser) {
			gameScene.showTutorial();
		} else {
			gameScene.showTask();
		}
		App.resources.musicBg.play();
	}
	
	public void showGame()
	{
		gameScene.show();
		App.resources.musicBg.resume();
	}
	
	public void hideGame()
	{
		gameScene.hide();
		App.resources.musicBg.pause();
	}

	public void hideShop()
	{
		shopScene.hide();
	}

	public void hideEnd()
	{
		endScene.hide();
	}

	public void hidePause()
	{
		pauseScene.hide();
		gameScene.resume();
	}

	public void hideMenu()
	{
		menuScene.hide();
	}

	public void resetGame()
	{
		gameScene.reset();
	}
}
