/*
 * Plays each race job from a fresh GameHost, with RaceSteps supplying the screen points, the frame
 * waits and the reflective reads of private fields. Most tests start with startRace(), then drive
 * the car with touches and tilts. They check counters in App.global, the car's state, the end
 * panel, the pause scene and saved preferences. Scene changes are checked through the list of
 * visible scene names. Waits go through until(), which fails a test once its frame limit runs out
 * instead of hanging.
 */
package com.calvera.racing.app.ui;

import static com.calvera.racing.app.ui.RaceSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calvera.engine.engine.audio.AudioCenter;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.racing.app.App;
import com.calvera.racing.app.element.Car;
import com.calvera.racing.start.GameHost;
import com.fenvifen.util.preference.DefaultPreferenceUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The race and what follows it, played from the start through RacingCarActivity, one test a job. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class RaceTest {
	/**
	 * The scene names listed while a race runs, and while the main menu is up.
	 */
	private static final List<String> RACE = Arrays.asList("gameScene3D", "gameScene2D"),
			MENU = Arrays.asList("menu3d_bg", "menu3d", "menu2d");

	private GameHost h;

	@After
	public void closeGame() {
		if (h != null) h.finish();
	}

	@Test
	public void garagePlayShowsTutorialTaskPopupAndCountdownBeforeTheRace() throws Exception {
		h = new GameHost();
		playFromGarage(h);
		tap(h, OFFER_CLOSE);
		// Closing the offer goes straight to the race scenes, with the first-run flag still set
		// for the tutorial.
		assertEquals(RACE, h.visibleScenes());
		assertTrue(App.global.isFirstUser);
		passTutorial(h);
		assertFalse(App.global.isFirstUser);
		GameScene game = App.director.gameScene;
		// After the tutorial the task popup is attached, and the first task is a distance one.
		assertTrue(attached(App.taskManager, "_bg"));
		assertEquals("task_distance", App.taskManager.getTask().getDesId());
		h.frames(60);
		// Sixty frames later the race still waits in its ready state with no distance, so it can't
		// start without the tap.
		assertTrue(game.gameIn._inReady);
		assertEquals(0, App.global.distance, 0);

		tap(h, CENTRE);
		assertFalse(attached(App.taskManager, "_bg"));
		// Tapping the popup away shows the countdown sprite, and the race stays in ready for at
		// least 30 frames.
		assertTrue(((Sprite2D) field(game.gameUI, "_startCountSprite")).isVisible());
		h.frames(30);
		assertTrue(game.gameIn._inReady);
		assertEquals(0, App.global.distance, 0);
		until(h, () -> !game.gameIn._inReady, 600);
		h.frames(60);
		// Once the ready state ends, distance, time and score all rise.
		assertTrue(App.global.distance > 0 && App.global.time > 0 && App.global.score > 0);
	}

	@Test
	public void drivingBoostsBrakesLightsTheSirenSteersAndCounts() throws Exception {
		h = new GameHost();
		startRace(h);
		Car car = App.owner.getCar();

		tap(h, POLICE);
		// One tap spends one police light from the starting 5 and turns the car's light on.
		assertEquals(4, App.owner.getPoliceLightNum());
		assertTrue(car.isPloiceLightOn());

		h.down(ROAD[0], ROAD[1]);
		assertTrue(car.isAcclerate());
		// Holding the road accelerates the car until the score rate reaches 2 and the speed passes
		// the normal speed.
		until(h, () -> App.global.scoreRate >= 2, 600);
		assertTrue(car.getVy() > Car.NORMAL_SPEED);
		h.up(ROAD[0], ROAD[1]);
		assertFalse(car.isAcclerate());
		h.frames(30);
		// At the higher rate the score runs ahead of the distance.
		assertTrue(App.global.score > App.global.distance);

		h.down(BRAKE[0], BRAKE[1]);
		assertTrue(car.isBrake());
		// Pressing the brake sets the speed to 80 minus half the car's brake parameter at once; a
		// brake of 40, for example, gives 60.
		assertEquals(80 - car.params.brake / 2, car.getVy(), 0);
		h.frames(30);
		// The brake percent climbs while the brake is held.
		assertTrue(car.getBrakePercent() > 0);
		h.up(BRAKE[0], BRAKE[1]);
		assertFalse(car.isBrake());

		float x = car.translateX();
		// Tilting with x = 6 steers the car left, so its x must fall by more than 1 within 15
		// frames.
		h.tilt(6, 0, 9.8f);
		h.frames(15);
		assertTrue(car.translateX() < x - 1);
		h.tilt(0, 0, 9.8f);

		float distance = App.global.distance;
		long time = App.global.time;
		h.frames(30);
		assertTrue(App.global.distance > distance && App.global.time > time);
		// The license achievement's value follows the whole distance driven, compared as whole
		// numbers.
		assertEquals((int) App.global.wholeDistance,
				App.achievementManager.getAchievement("ac_drive_license").getCurrentValue());
	}

	@Test
	public void crashesSpendFreeHitsThenTheLifeAndTheUnpaidReviveEndsTheRun() throws Exception {
		h = new GameHost();
		startRace(h);
		Car car = App.owner.getCar();
		h.down(ROAD[0], ROAD[1]);
		until(h, () -> App.global.scoreRate >= 2, 600);
		// Tilting with x = 8 drives the car into the left wall.
		h.tilt(8, 0, 9.8f);
		until(h, car::isInHurt, 300);
		// The first hurt spends a free hit, leaving 1, keeps the life at 1 and drops the score
		// rate back to 1.
		assertEquals(1, App.global.freeCount);
		assertEquals(1, car.getLife());
		assertEquals(1, App.global.scoreRate);
		h.up(ROAD[0], ROAD[1]);

		// Further hurts use up the free hits before the life, and with no paid revive the life
		// reaching 0 ends the run.
		until(h, () -> App.global.freeCount == 0, 1500);
		assertEquals(1, car.getLife());
		until(h, () -> App.global.isGameOver, 1500);
		assertEquals(0, car.getLife());
		h.frames(40);
		assertTrue(GameHost.attached(App.director.endScene.endNode));
		// Starting from 0 coins, the end panel pays exactly the run's coins, and the score becomes
		// the record.
		assertEquals(App.global.coins, App.owner.getCoins());
		int score = (int) App.global.score;
		assertEquals(score, (int) App.global.record);
		// The record is read back decoded from preferences under Racing_recoder. The save may land
		// after the panel shows, so it is polled for up to 200 frames.
		until(h, () -> DefaultPreferenceUtil.getIntDecode(RuntimeEnvironment.getApplication(), "Racing_recoder", 0)
				== score, 200);
	}

	@Test
	public void endPanelLeadsToHelpAchievementsGarageReplayAndMenu() throws Exception {
		h = new GameHost();
		startRace(h);
		App.global.freeCount = 0;
		crashUntilEnd(h);

		// Help opens over the end panel, and its close strip removes it.
		tap(h, END_HELP);
		h.frames(30);
		assertTrue(GameHost.attached(App.director.help));
		tap(h, HELP_CLOSE);
		h.frames(30);
		assertFalse(GameHost.attached(App.director.help));

		tap(h, END_ACHIEVEMENTS);
		assertEquals(Arrays.asList("achievement_scene"), h.visibleScenes());
		// Back from achievements returns to the race scenes with the end panel still attached.
		h.back();
		assertEquals(RACE, h.visibleScenes());
		assertTrue(GameHost.attached(App.director.endScene.endNode));

		tap(h, END_GARAGE);
		assertEquals(Arrays.asList("shop2d", "shop3d"), h.visibleScenes());
		h.back();
		assertTrue(GameHost.attached(App.director.endScene.endNode));
		h.frames(40);

		tap(h, END_REPLAY);
		// Replay removes the panel and resets distance and the game-over flag at once, but the new
		// race still needs the countdown.
		assertFalse(GameHost.attached(App.director.endScene.endNode));
		assertEquals(0, App.global.distance, 0);
		assertFalse(App.global.isGameOver);
		h.frames(40);
		countDown(h);
		crashUntilEnd(h);

		// Menu on the end panel goes back to the main menu scenes.
		tap(h, END_MENU);
		assertEquals(MENU, h.visibleScenes());
	}

	@Test
	public void backPausesAndThePauseRingResumesSwitchesSoundReplaysAndLeaves() throws Exception {
		h = new GameHost();
		startRace(h);
		// Back during a race adds the pause scene, and distance doesn't move over 40 paused
		// frames.
		h.back();
		assertTrue(h.visibleScenes().contains("pause_scene"));
		float distance = App.global.distance;
		h.frames(40);
		assertEquals(distance, App.global.distance, 0);

		tap(h, PAUSE_SETTINGS);
		h.frames(30);
		// Both audio states are recorded first, so the taps below can be checked as toggles
		// whatever the starting state.
		boolean musicMuted = AudioCenter.getInstance().isMusicMute(), soundOn = AudioCenter.getInstance().isSoundOn();
		tap(h, PAUSE_MUSIC);
		assertNotEquals(musicMuted, AudioCenter.getInstance().isMusicMute());
		tap(h, PAUSE_SOUND);
		assertNotEquals(soundOn, AudioCenter.getInstance().isSoundOn());

		// Tapping the centre resumes the race, and distance grows again.
		tap(h, CENTRE);
		assertEquals(RACE, h.visibleScenes());
		h.frames(20);
		assertTrue(App.global.distance > distance);

		h.back();
		h.frames(40);
		// Replay from pause restarts at distance 0 in the ready state, which must end within 600
		// frames.
		tap(h, PAUSE_REPLAY);
		assertEquals(RACE, h.visibleScenes());
		assertEquals(0, App.global.distance, 0);
		assertTrue(App.director.gameScene.gameIn._inReady);
		until(h, () -> !App.director.gameScene.gameIn._inReady, 600);

		h.back();
		h.frames(40);
		// Menu from pause returns to the main menu.
		tap(h, PAUSE_MENU);
		assertEquals(MENU, h.visibleScenes());
	}

	@Test
	public void dailyTrialOfTheTopCarEndsAt4000WithAnUnpaidBuyOfferAndClosesToTheMenu() throws Exception {
		h = new GameHost();
		playFromGarage(h);
		// The first play of the day shows the trial offer with car index 6 selected.
		assertTrue(attached(App.director.shopScene, "m_isOrPlay"));
		assertEquals(6, App.owner.getCarIndex());
		tap(h, OFFER_TRIAL);
		assertTrue(App.global.m_hasEnterTryPlayMode);
		passTutorial(h);
		countDown(h);
		// Setting distance to 3990 leaves the trial 10 short of its 4000 end, which must come
		// within 300 frames.
		App.global.distance = 3990; // the drive up to here is the script's part: it takes the game ~30 s
		until(h, () -> App.global.isGameOver, 300);
		assertTrue(App.global.distance > 4000);
		assertTrue(attached(App.director.gameScene.gameUI, "m_endTryPlay"));

		// Buy on the end-of-trial panel unlocks nothing without payment, and the panel stays.
		tap(h, TRIAL_BUY);
		assertFalse(App.global.unlockData[6]);
		assertTrue(attached(App.director.gameScene.gameUI, "m_endTryPlay"));
		tap(h, TRIAL_CLOSE);
		assertEquals(MENU, h.visibleScenes());
		// Closing returns to the menu with the chosen car back at index 0 and no coins gained.
		assertEquals(0, App.owner.getCarIndex());
		assertEquals(0, App.owner.getCoins());

		playFromGarage(h);
		// A second play on the same day skips the offer and goes straight to the race.
		assertFalse(attached(App.director.shopScene, "m_isOrPlay"));
		assertEquals(RACE, h.visibleScenes());
	}
}
