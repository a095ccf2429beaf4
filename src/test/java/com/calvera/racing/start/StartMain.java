package com.calvera.racing.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry point: runs GameStart through JUnitCore so that Robolectric sets up the app. */
public final class StartMain {
	public static void main(String[] args) throws Exception {
		// Must be set before GameStart runs, because play reads it.
		System.setProperty("start.script", args[0]);
		// The gift server is started unless -Dgift.server=down.
		if (!"down".equals(System.getProperty("gift.server"))) gift.GiftServer.start();
		run(GameStart.class);
	}

	/** Runs a Robolectric class's steps through JUnitCore, prints any failure and exits with its outcome. */
	public static void run(Class<?> steps) {
		Result r = new JUnitCore().run(steps);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTestHeader());
			f.getException().printStackTrace();
		}
		// Exits 1 on any failure, so callers can test the exit code.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
