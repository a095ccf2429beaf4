/*
 * Plays races through a GameHost with RaceSteps' taps and frame waits. It also reaches into
 * private game fields by reflection to set up or read state the screen doesn't show. It checks
 * that a finished task's reward is paid once, only when the end panel comes, and that the record
 * keeps the best score. It also checks that coins laid on the road are each counted once and that
 * the first road scene keeps its trees ahead of the camera.
 */
package com.calvera.racing.app.ui;

import static com.calvera.racing.app.ui.RaceSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvera.engine.engine.world3d.node.BaseNode3D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;
import com.calvera.racing.app.achievement.Task;
import com.calvera.racing.app.element.Car;
import com.calvera.racing.app.element.Coin;
import com.calvera.racing.start.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the race's jobs rest on, played through RacingCarActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class RaceRulesTest {
	private GameHost h;

	@After
	public void closeGame() {
		if (h != null) h.finish();
	}

	@Test
	public void aFinishedTaskPaysOnceAtTheEndPanelAndTheRecordOnlyRises() throws Exception {
		h = new GameHost();
		startRace(h);
		Task task = App.taskManager.getTask();
		int reward = task.getCurrentRewards();
		// Setting distance close to the goal skips the long drive, leaving only 5 units.
		App.global.distance = task.getGoalValue() - 5; // the task's distance, short of 5 (driving there takes ~25 s)
		until(h, () -> App.global.isFinishedTask, 120);
		assertTrue((Boolean) field(App.director.gameScene.gameUI, "_hasTaskFinishedBeShowed"));
		// The task shows as done, but its reward is not paid yet.
		assertEquals(0, App.owner.getCoins());
		h.frames(200);
		// Clearing the free hits leaves only the car's life between the crashes and the end panel.
		App.global.freeCount = 0;
		crashUntilEnd(h);
		int firstScore = (int) App.global.score;
		long coins = App.owner.getCoins();
		// The end panel pays the task reward plus the coins picked up in this run.
		assertEquals(reward + App.global.coins, coins);
		// The paid task can't pay again: either the task moved on or its reward changed.
		assertTrue(App.taskManager.getTask() != task || task.getCurrentRewards() != reward);
		assertEquals(firstScore, (int) App.global.record);

		tap(h, END_REPLAY);
		h.frames(40);
		countDown(h);
		crashUntilEnd(h);
		// The replay is shorter, so its score is below the first.
		assertTrue(App.global.score < firstScore);
		assertFalse(App.global.isFinishedTask);
		// Only this run's coins are added, so the task reward is not paid twice.
		assertEquals(coins + App.global.coins, App.owner.getCoins());
		// A lower score leaves the record where the first run set it.
		assertEquals(firstScore, (int) App.global.record);
	}

	@Test
	public void everyCoinOnTheRoadIsCollectedOnce() throws Exception {
		h = new GameHost();
		startRace(h);
		Car car = App.owner.getCar();
		// The coin pool is read from private fields through the field helper, which searches
		// superclasses too.
		Coin[] coins = (Coin[]) field(field(App.director.gameScene.gameIn, "_attrManager"), "_coins");
		// Four coins in a row on the car's line, as AttrManager lays them out ahead of the camera.
		for (int i = 0; i < coins.length; i++) coins[i].create(car.translateX(), car.translateY() + 20 + 10 * i);
		h.frames(90);
		// The total must be 80 both for this run and across runs, so a coin counted twice or
		// missed fails the check.
		assertEquals(80, App.global.coins);
		assertEquals(80, App.global.wholeCoinsCollect);
	}

	@Test
	public void theFirstRoadSceneShowsItsTreesAlongTheRoad() throws Exception {
		h = new GameHost();
		startRace(h);
		Object scene = field(App.director.gameScene.gameIn.roadManager, "_roadScene1");
		// The first road scene's node is attached to the scene graph once the race starts.
		assertTrue(((BaseNode3D) field(scene, "_managerNode")).getParent() != null);
		// Stepping 299 frames and then one more lets the camera be read just before the 300th
		// frame.
		h.frames(299);
		// the scene recycles its trees against the camera as it stands before the frame moves it on
		float cameraY = App.director.gameScene.gameIn.gameScene3D.getCamera().getPosition().y;
		h.frames(1);
		for (Sprite3D tree : (Sprite3D[]) field(scene, "_trees")) {
			assertTrue(tree.isVisible());
			// Each tree may sit at most 10 below the camera y read before that last frame.
			assertTrue(tree.translateY() >= cameraY - 10);
		}
	}
}
