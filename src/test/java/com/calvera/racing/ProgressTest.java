/*
 * Sets a player's progress in memory, leaves through the menu's exit dialog, then starts a new
 * host and checks that the same values come back. The check covers coins, police lights, the
 * chosen car, unlocked cars, distance, record, hand, the first-run flag, one task group's percent
 * and one achievement's finished and rewarded state. A second car slot and a second achievement
 * are left untouched, so the restart can't pass by marking everything as set.
 */
package com.calvera.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvera.racing.app.App;
import com.calvera.racing.app.achievement.Achievement;
import com.calvera.racing.start.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A player's progress, saved when the game is left from the menu, comes back in the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class ProgressTest {
	private GameHost host;

	@After
	public void finish() {
		if (host != null) host.finish();
	}

	@Test
	public void progressSavedOnExitComesBackAfterARestart() throws Exception {
		host = new GameHost();
		// what runs, the garage and the achievement list leave in memory
		App.owner.addCoins(56789);
		// This adds two lights to the starting count, and the later check expects 7, so a fresh
		// player starts with 5.
		App.owner.addPoliceLightNum(2);
		App.owner.selectCar(3);
		App.global.unlockData[3] = true;
		App.global.wholeDistance = 12345;
		App.global.record = 4321;
		App.global.isRightHand = false;
		App.global.isFirstUser = false;
		// The percent of car 0's task group is read right after the task finishes, so it can be
		// compared after the restart.
		App.taskManager.finishTask(); // the first car's task
		int percent = App.taskManager.getTaskGroup(App.global.carKeys[0]).getPercent();
		Achievement license = App.achievementManager.getAchievement("ac_drive_license");
		// Checking with the goal value itself finishes the achievement, and the next line marks
		// its reward as taken.
		license.check(license.goalValue);
		license.setRewards(true);

		host.tap(62, 792); // the exit button
		host.button("ok");
		assertTrue(host.activity.isFinishing());
		// The first host is finished before the second is built, and the @After step then finishes
		// the second one.
		host.finish();

		host = new GameHost();
		assertEquals(MenuJobsTest.MENU, host.visibleScenes());
		assertEquals(56789, App.owner.getCoins());
		assertEquals(7, App.owner.getPoliceLightNum());
		assertEquals(3, App.owner.getCarIndex());
		assertTrue(App.global.unlockData[3]);
		assertFalse(App.global.unlockData[2]);
		assertEquals(12345, (int) App.global.wholeDistance);
		assertEquals(4321, (int) App.global.record);
		assertFalse(App.global.isRightHand);
		assertFalse(App.global.isFirstUser);
		// A percent above zero keeps the comparison below from passing on a fresh zero.
		assertTrue(percent > 0);
		assertEquals(percent, App.taskManager.getTaskGroup(App.global.carKeys[0]).getPercent());
		license = App.achievementManager.getAchievement("ac_drive_license");
		assertTrue(license.isFinished());
		assertTrue(license.isRewarded());
		// An achievement that was never touched must stay unfinished after the restart.
		assertFalse(App.achievementManager.getAchievement("ac_car_novice").isFinished());
	}
}
