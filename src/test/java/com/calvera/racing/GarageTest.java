/*
 * Drives the garage by screen taps and frame steps on GameHost, then checks what Screen reports as
 * shown. It covers the eight cars with their attribute bars and their task, price or collected-all
 * panels. It also covers buying police lights with and without enough coins, and checks that
 * unpaid purchases of a car, gift bag and coin pack change neither coins nor unlocks.
 */
package com.calvera.racing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.racing.app.App;
import com.calvera.racing.start.GameHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The garage, reached by the menu wheel's play button and played by screen points (480x854, y down). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class GarageTest {
	/**
	 * Sprite names of the eight cars in the order the right arrow steps through them.
	 */
	private static final String[] NAMES = {"blade", "roller", "tornado", "redwing", "warrior", "herculles", "mars", "desert"};
	// the garage's attribute bars per car: three of eight steps, two of five
	private static final float[][] BARS = {{1, 1, 1, 2, 1}, {2, 2, 2, 2, 2}, {3, 3, 3, 3, 2}, {4, 4, 4, 3, 3},
			{5, 5, 5, 4, 3}, {6, 6, 6, 4, 4}, {7, 7, 7, 5, 4}, {8, 8, 8, 5, 5}};

	private GameHost host;

	@After
	public void finish() {
		if (host != null) host.finish();
	}

	/**
	 * 30 frames give the menu time to hand over to the shop scenes.
	 */
	private void openGarage() throws Exception {
		host = new GameHost();
		host.tap(320, 764); // the wheel's centre play button
		host.frames(30);
		assertEquals(MenuJobsTest.SHOP, host.visibleScenes());
	}

	@Test
	public void browseTheEightCarsWithAttributesAndTaskProgressOrPrice() throws Exception {
		openGarage();
		for (int i = 0; i < 8; i++) {
			if (i > 0) {
				host.tap(440, 727); // the right arrow
				host.frames(40);
			}
			assertTrue(NAMES[i], Screen.shows(NAMES[i]));
			List<Sprite2D> bars = new ArrayList<Sprite2D>(Screen.shown("shop_attribute1"));
			bars.addAll(Screen.shown("shop_attribute2"));
			float[] parts = new float[5];
			for (int k = 0; k < 5; k++) parts[k] = part(bars.get(k));
			// Each bar's part.right is its filled share; for roller, the second car, the first bar
			// is 2 / 8 = 0.25 and the fourth 2 / 5 = 0.4.
			float[] want = {BARS[i][0] / 8, BARS[i][1] / 8, BARS[i][2] / 8, BARS[i][3] / 5, BARS[i][4] / 5};
			assertArrayEquals(NAMES[i], want, parts, 1e-4f);
			// Only the first car shows task progress. Cars two to seven show a buy button and
			// exactly their own price sprite, carPrice1 to carPrice6, and the last car shows
			// collected-all instead.
			assertEquals(NAMES[i], i == 0, Screen.shows("taskpercent"));
			assertEquals(NAMES[i], i == 0, Screen.shows("p"));
			assertEquals(NAMES[i], i > 0 && i < 7, Screen.shows("shopbuy"));
			assertEquals(NAMES[i], i == 7, Screen.shows("ui_collectedAll"));
			for (int p = 1; p <= 6; p++) assertEquals(NAMES[i] + p, p == i, Screen.shows("carPrice" + p));
		}
	}

	@Test
	public void policeLightCostsCoinsOrShowsTheTooPoorPanel() throws Exception {
		openGarage();
		host.tap(152, 447); // "+" of the police light
		host.frames(40);
		assertTrue(Screen.shows("poor"));
		assertEquals(5, App.owner.getPoliceLightNum());
		host.tap(118, 592); // cancel
		host.frames(10);
		assertFalse(Screen.shows("poor"));

		App.owner.addCoins(5000);
		host.tap(152, 447);
		host.frames(10);
		assertFalse(Screen.shows("poor"));
		assertEquals(6, App.owner.getPoliceLightNum());
		// 1000 coins are left after the purchase, too few for another light, so the next tap
		// brings the poor panel back and changes nothing.
		assertEquals(1000, App.owner.getCoins());

		host.tap(152, 447);
		host.frames(40);
		assertTrue(Screen.shows("poor"));
		assertEquals(6, App.owner.getPoliceLightNum());
		assertEquals(1000, App.owner.getCoins());
	}

	@Test
	public void unpaidCarGiftBagAndCoinPackChangeNothing() throws Exception {
		// a SIM of an operator with billing here; its SDK answers unpaid
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setSimOperator("46001");
		openGarage();
		host.tap(440, 727);
		host.frames(40);
		host.tap(440, 727); // the third car, locked
		host.frames(40);
		host.tap(240, 452); // buy
		host.frames(10);
		assertTrue(Screen.shows("shopbuy"));

		host.tap(385, 117); // the gift bag
		host.frames(40);
		assertTrue(Screen.shows("ui_package_buy"));
		host.tap(233, 392); // buy the bag
		host.frames(10);
		assertFalse(Screen.shows("ui_package_buy"));

		host.tap(180, 47); // the coin pack panel
		host.frames(40);
		host.tap(240, 680); // buy now
		host.frames(10);

		List<String> asked = new ArrayList<String>();
		// Each pay code the billing SDK is asked for is logged under this tag, so the list shows
		// that all three purchases reached it.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("***** SmsPayUnicom *****")) asked.add(l.msg);
		// pay codes 002 (car 3), 009 (gift bag), 008 (100000 coins) of the billing config
		assertEquals(List.of("paycode: 002", "paycode: 009", "paycode: 008"), asked);
		// Coins stay at 0 and only the first car stays unlocked, so no unpaid purchase granted
		// anything.
		assertEquals(0, App.owner.getCoins());
		boolean[] onlyFirst = new boolean[8];
		onlyFirst[0] = true;
		assertArrayEquals(onlyFirst, App.global.unlockData);
	}

	/**
	 * Reads a bar's private Modify2D by reflection; its part.right is the share of the sprite that
	 * is drawn, which the bars use as their fill.
	 */
	private static float part(BaseNode2D n) throws Exception {
		Field f = BaseNode2D.class.getDeclaredField("_modify");
		f.setAccessible(true);
		return ((Modify2D) f.get(n)).part.right;
	}
}
