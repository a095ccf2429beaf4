package com.calvera.racing.app.ui;

import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.racing.app.App;
import com.calvera.racing.start.GameHost;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * A player's steps around a race, by screen points (480x854, y down) worked out from the code: the garage's play
 * button, the trial offer's buttons, the tutorial and task popup, the HUD's brake and police buttons, the pause ring
 * around the centre and the end panel's ring around its replay button.
 */
final class RaceSteps {
	static final float[] MENU_PLAY = {320, 764}, GARAGE_PLAY = {95, 117}, OFFER_TRIAL = {233, 392},
			OFFER_CLOSE = {433, 127}, CENTRE = {240, 427}, ROAD = {240, 600}, BRAKE = {400, 504}, POLICE = {70, 504},
			PAUSE_SETTINGS = {140, 374}, PAUSE_REPLAY = {340, 374}, PAUSE_MENU = {240, 534}, PAUSE_MUSIC = {240, 257},
			PAUSE_SOUND = {100, 517}, END_REPLAY = {360, 627}, END_ACHIEVEMENTS = {285, 589}, END_GARAGE = {433, 587},
			END_MENU = {360, 723}, END_HELP = {105, 677}, HELP_CLOSE = {240, 747}, TRIAL_BUY = {240, 674},
			TRIAL_CLOSE = {440, 409};

	private RaceSteps() {}

	static void tap(GameHost h, float[] p) {
		h.tap(p[0], p[1]);
	}

	/** Menu play, then the garage's play button: on the first play of a day the trial offer comes up. */
	static void playFromGarage(GameHost h) {
		tap(h, MENU_PLAY);
		h.frames(30);
		tap(h, GARAGE_PLAY);
		h.frames(40);
	}

	/** The three tutorial taps of a first run, then the task popup (after its opening animation). */
	static void passTutorial(GameHost h) {
		for (int i = 0; i < 3; i++) tap(h, CENTRE);
		h.frames(40);
	}

	/** Taps the task popup away and waits out the 3-2-1 countdown. */
	static void countDown(GameHost h) {
		tap(h, CENTRE);
		until(h, () -> !App.director.gameScene.gameIn._inReady, 600);
	}

	/** From the menu of a fresh process to a running race in car 1: offer closed, tutorial, task, countdown. */
	static void startRace(GameHost h) {
		playFromGarage(h);
		tap(h, OFFER_CLOSE);
		passTutorial(h);
		countDown(h);
	}

	/** Steers hard into the left wall (and keeps steering there) until the end panel shows. */
	static void crashUntilEnd(GameHost h) {
		h.tilt(8, 0, 9.8f);
		until(h, () -> GameHost.attached(App.director.endScene.endNode), 2000);
		h.tilt(0, 0, 9.8f);
		h.frames(40);
	}

	/** Draws frames until the condition holds; fails after max frames. */
	static void until(GameHost h, BooleanSupplier c, int max) {
		for (int i = 0; i < max; i++) {
			if (c.getAsBoolean()) return;
			h.frames(1);
		}
		if (!c.getAsBoolean()) throw new AssertionError("not reached in " + max + " frames");
	}

	static Object field(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null) throw e;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean attached(Object o, String name) {
		return GameHost.attached((BaseNode2D) field(o, name));
	}
}
