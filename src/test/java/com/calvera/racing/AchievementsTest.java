package com.calvera.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvera.racing.app.App;
import com.calvera.racing.app.achievement.Achievement;
import com.calvera.racing.start.GameHost;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The achievement list, reached by the menu wheel, played by screen points (480x854, y down). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class AchievementsTest {
	private GameHost host;

	@After
	public void finish() {
		if (host != null) host.finish();
	}

	@Test
	public void listShowsAllAndAFinishedOnesCoinsAreClaimedOnce() throws Exception {
		host = new GameHost();
		Achievement license = App.achievementManager.getAchievement("ac_drive_license");
		license.check(license.goalValue); // as a run ending past 50000 would
		host.tap(433, 829); // the achievements item of the wheel
		host.frames(40);
		assertEquals(Arrays.asList("achievement_scene"), host.visibleScenes());
		// All 17 achievements are listed; only the licence one is finished, so there is one
		// completion mark and one lit reward.
		assertEquals(17, Screen.shown("achiv_back").size());
		assertEquals(1, Screen.shown("achiv_comp").size());
		assertEquals(1, Screen.shown("achiv_rewards_light").size());

		// This row's achievement is unfinished, so the tap pays nothing.
		host.tap(373, 359); // the second row's reward button, not finished
		assertEquals(0, App.owner.getCoins());
		host.tap(373, 179); // the first row's reward button
		assertEquals(license.rewards, App.owner.getCoins());
		assertTrue(license.isRewarded());
		assertFalse(Screen.shows("achiv_rewards_light"));
		// A second tap pays nothing, because a reward is claimed once.
		host.tap(373, 179);
		assertEquals(license.rewards, App.owner.getCoins());

		host.back();
		// Back returns to the menu scenes.
		assertEquals(MenuJobsTest.MENU, host.visibleScenes());
	}
}
