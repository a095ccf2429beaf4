package com.calvera.racing.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry point: runs GameStart through JUnitCore so that Robolectric sets up the app. */
public final class StartMain {
	public static void main(String[] args) throws Exception {
		System.setProperty("start.script", args[0]);
		if (!"down".equals(System.getProperty("gift.server"))) gift.GiftServer.start();
		Result r = new JUnitCore().run(GameStart.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTestHeader());
			f.getException().printStackTrace();
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
