/*
 * Redeems codes through the main menu's exchange dialog against a local GiftServer, then checks
 * the message shown and what the player gains. redeem() is the shared path: it taps, types,
 * confirms, reads the answer dialog's message and dismisses it. Tests that need the server start
 * it first, and the @After step stops it. One test leaves the server off to get the network
 * answer. Another holds the server's lock from a second thread to show that frames keep running
 * while an answer is pending.
 */
package com.calvera.racing.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.calvera.racing.app.App;
import com.calvera.racing.start.GameHost;

import gift.GiftServer;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main menu's exchange button against the gift server stand-in (reached through stubs/gift/hosts). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class ExchangeTest {
	/**
	 * These are the four answer texts compared with the dialog message, so they must match the
	 * game's strings character for character.
	 */
	private static final String DONE = "恭喜您兑换成功!", USED = "兑换失败，该兑换码可能已被使用!",
			WRONG = "兑换失败，请输入正确的兑换码!", NETWORK = "兑换失败，请检查网络!";

	private GiftServer server;

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	/** Taps the menu's exchange button (120x60 at 30,80 bottom-left), types the code, presses ok; the answer shown. */
	private static String redeem(GameHost host, String code) throws Exception {
		// This is the button's centre in screen points: x = 30 + 120/2 = 90, and y = 854 - (80 +
		// 60/2) = 744 because screen y runs down.
		host.tap(90, 744);
		host.type(code);
		host.button("ok");
		// The message is read before the second ok dismisses the answer dialog.
		String message = ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString();
		host.button("ok");
		return message;
	}

	@Test
	public void aValidCodeGrantsItsItemsOnceThenIsRefusedAsUsed() throws Exception {
		server = GiftServer.start();
		GameHost host = new GameHost();
		assertFalse(App.global.unlockData[3]);
		assertEquals(DONE, redeem(host, "CAR4GO"));
		assertTrue(App.global.unlockData[3]);
		assertEquals(DONE, redeem(host, "COINS2000"));
		// Coins start at 0 on a fresh start, so the code's whole 2000 shows here.
		assertEquals(2000, App.owner.getCoins());
		assertEquals(USED, redeem(host, "CAR4GO"));
		// A refused reuse grants nothing, so the coins stay as they were.
		assertEquals(2000, App.owner.getCoins());
	}

	@Test
	public void unknownAndEmptyCodesAreSentAndRefused() throws Exception {
		server = GiftServer.start();
		GameHost host = new GameHost();
		assertEquals(WRONG, redeem(host, "NOSUCHCODE"));
		assertEquals(WRONG, redeem(host, ""));
		// The server records every code it is asked for, in order, which shows the empty code was
		// sent rather than stopped in the dialog.
		assertEquals(Arrays.asList("NOSUCHCODE", ""), server.asked);
	}

	@Test
	public void withTheServerDownTheNetworkMessageShows() throws Exception {
		// No server is started here, so the request fails and server stays null for the @After
		// step.
		GameHost host = new GameHost();
		assertEquals(NETWORK, redeem(host, "CAR4GO"));
		assertFalse(App.global.unlockData[3]);
	}

	@Test
	public void theGameRunsOnWhileTheServerIsSlowAndTheAnswerShowsWhenItComes() throws Exception {
		server = GiftServer.start();
		GameHost host = new GameHost();
		host.tap(90, 744);
		host.type("CAR4GO");
		CountDownLatch held = new CountDownLatch(1), answer = new CountDownLatch(1);
		Thread slow = new Thread(() -> {
			synchronized (server) { // the server answers no code meanwhile
				held.countDown();
				try {
					// The lock is released when the answer latch counts down or after 5 seconds,
					// whichever comes first, and an interrupt ends the wait early.
					answer.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		});
		slow.start();
		// Waiting on held makes sure the lock is taken before ok is pressed.
		held.await();
		((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Frames still advance while the request waits, and the server has recorded no code yet.
		host.frames(5);
		assertTrue("the press waited for the server", server.asked.isEmpty());
		answer.countDown();
		Dialog shown = null;
		// Polls for the answer dialog up to 500 times 10 ms, about 5 seconds.
		for (int i = 0; i < 500 && (shown = host.dialog()) == null; i++) Thread.sleep(10);
		assertEquals(DONE, ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
		assertTrue(App.global.unlockData[3]);
	}

	@Test
	public void giftBagUnlocksOnlyCarsStillLockedAndStopsWhenNoneIs() throws Exception {
		server = GiftServer.start();
		GameHost host = new GameHost();
		// Cars 3 and 5 are locked, so the bag must unlock exactly those two.
		boolean[] owned = {true, true, true, false, true, false, true, true};
		System.arraycopy(owned, 0, App.global.unlockData, 0, 8);
		assertEquals(DONE, redeem(host, "GIFTBAG"));
		boolean[] all = {true, true, true, true, true, true, true, true};
		assertArrayEquals(all, App.global.unlockData);

		// every car among 1-6 owned: the gift bag returns and changes nothing (run apart: a fault spins forever)
		App.global.unlockData[7] = false;
		Thread bag = new Thread(() -> App.director.shopScene.unlockGfitBagCars());
		// A daemon thread that never returns does not keep the test JVM alive, and join caps the
		// wait at 10 seconds.
		bag.setDaemon(true);
		bag.start();
		bag.join(10000);
		assertFalse("unlockGfitBagCars did not return", bag.isAlive());
		assertArrayEquals(new boolean[] {true, true, true, true, true, true, true, false}, App.global.unlockData);
	}
}
