/*
 * Drives the running game through GameHost and the RaceSteps helpers to check four things a player
 * sees: the task popup's goal and reward texts keep their offsets on a second visit, the end
 * panel's submit button opens a dialog, pause and end ring buttons ignore a press dragged off them
 * before release, and a short flung ListNode settles at its top. Private node fields are read by
 * reflection through field and attached. Each test keeps its host in h so the @After hook can
 * close it.
 */
package com.calvera.racing.app.ui;

import static com.calvera.racing.app.ui.RaceSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.racing.app.App;
import com.calvera.racing.app.ListNode;
import com.calvera.racing.start.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game's panels and lists as a player uses them: the task popup, the end panel, the pause ring, a list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class ScreensTest {
	private GameHost h;

	@After
	public void closeGame() {
		// h stays null when a test fails before building a host; finish also returns at once for a
		// host that is no longer the running one.
		if (h != null) h.finish();
	}

	/** Where the task popup's goal and reward numbers sit, from the popup's centre. */
	private static float[] taskTexts() {
		// Offsets are taken from _bg, so the check holds even if the whole popup moves. The order
		// is goal x, goal y, rewards x, rewards y.
		BaseNode2D bg = (BaseNode2D) field(App.taskManager, "_bg"), goal = (BaseNode2D) field(App.taskManager, "_goalValue"),
				rewards = (BaseNode2D) field(App.taskManager, "_rewards");
		return new float[] {goal.translateX() - bg.translateX(), goal.translateY() - bg.translateY(),
				rewards.translateX() - bg.translateX(), rewards.translateY() - bg.translateY()};
	}

	@Test
	public void theTaskPopupShowsItsNumbersInThePlaceEachTime() throws Exception {
		h = new GameHost();
		playFromGarage(h);
		tap(h, OFFER_CLOSE);
		passTutorial(h);
		// Recorded on the first showing; the popup on the second race must match these offsets
		// within 0.01.
		float[] first = taskTexts();
		countDown(h);
		h.back();
		h.frames(40);
		tap(h, PAUSE_MENU);
		playFromGarage(h);
		// The offer panel may or may not come up on the second entry, so it is closed only when it
		// is attached.
		if (attached(App.director.shopScene, "m_isOrPlay")) tap(h, OFFER_CLOSE);
		h.frames(40);
		assertTrue(attached(App.taskManager, "_bg"));
		assertArrayEquals(first, taskTexts(), 0.01f);
	}

	@Test
	public void theEndPanelRevealsTheSubmitButtonWhichAsksForAName() throws Exception {
		h = new GameHost();
		startRace(h);
		// With no free hits left, crashes end the race and bring up the end panel.
		App.global.freeCount = 0;
		crashUntilEnd(h);
		BaseNode2D submit = (BaseNode2D) field(App.director.endScene, "_submit");
		assertTrue(submit.isVisible());
		// Node y is flipped against HEIGHT because tap takes y downward; e.g. a centerY of 100
		// becomes touch y 754.
		h.tap(submit.centerX(), GameHost.HEIGHT - submit.centerY());
		assertNotNull(h.dialog());
	}

	@Test
	public void ringButtonsLeftBeforeTheFingerLiftsDoNothing() throws Exception {
		h = new GameHost();
		startRace(h);
		h.back();
		h.frames(40);
		float distance = App.global.distance;
		// Each drag starts on a ring button and ends at (470, 100), away from it. Neither replay
		// nor resume may fire, so the pause scene stays visible and distance is unchanged.
		h.drag(PAUSE_REPLAY[0], PAUSE_REPLAY[1], 470, 100, 10);
		h.drag(CENTRE[0], CENTRE[1], 470, 100, 10); // resume
		assertTrue(h.visibleScenes().contains("pause_scene"));
		assertEquals(distance, App.global.distance, 0);

		tap(h, CENTRE);
		App.global.freeCount = 0;
		crashUntilEnd(h);
		// The same on the end panel: a replay press dragged away leaves the panel attached and the
		// game over.
		h.drag(END_REPLAY[0], END_REPLAY[1], 470, 840, 10);
		assertTrue(GameHost.attached(App.director.endScene.endNode));
		assertTrue(App.global.isGameOver);
	}

	@Test
	public void aFlungVerticalListShorterThanItselfSettlesAtItsTop() throws Exception {
		h = new GameHost();
		ListNode list = new ListNode();
		list.setSize(200, 400);
		GameNode2D first = new GameNode2D(), second = new GameNode2D();
		first.setSize(200, 100);
		second.setSize(200, 100);
		list.addItem(first);
		list.addItem(second);
		second.move(0, -100);
		App.director.menuScene.menuScene2d.addChild(list);
		list.moveTo(240, 427);
		list.layout();
		// A 50-point upward flick, then release. The 200 of content fits in the 400-high list, so
		// 30 frames later the first item must sit flush with the list top.
		h.drag(240, 427, 240, 377, 5); // a flick upwards
		h.frames(30);
		assertEquals(list.top(), first.top(), 0.01f);
	}
}
