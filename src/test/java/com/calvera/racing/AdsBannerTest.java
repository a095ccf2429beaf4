/*
 * Checks the banner view laid over the game. With ads on it is visible and as wide as its parent.
 * It sits at the top in the menu, moves to the bottom in the garage and returns to the top on
 * back. With the billing config's ads switch set to false it stays gone throughout.
 */
package com.calvera.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvera.racing.start.GameHost;
import com.telbevia.game.deadlyracing.R;
import com.telbevia.game.deadlyracing.av.DeadlyracingLayout;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import welteVan.billingDemo.SmsPayConfigReader;

/** The banner ad view RacingCarActivity lays over the game, and the ads switch of the billing config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class AdsBannerTest {
	private GameHost host;

	/**
	 * SmsPayConfigReader keeps its instance in a static field; the second test edits that
	 * instance's cached properties, which would otherwise carry into later tests.
	 */
	@After
	public void finish() throws Exception {
		if (host != null) host.finish();
		Field f = SmsPayConfigReader.class.getDeclaredField("_singleton");
		f.setAccessible(true);
		f.set(null, null); // the next start reads the config asset again
	}

	/**
	 * Finds the banner among the content root's children and the index of the child holding the
	 * replica view; a higher index for the banner means it is drawn above the game.
	 */
	private DeadlyracingLayout banner() {
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		DeadlyracingLayout banner = null;
		int game = -1;
		for (int i = 0; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i);
			if (v instanceof DeadlyracingLayout) banner = (DeadlyracingLayout) v;
			if (v.findViewById(R.id.replica_view) != null) game = i;
		}
		assertNotNull(banner);
		assertTrue("over the game view", content.indexOfChild(banner) > game && game >= 0);
		return banner;
	}

	private int gravity() {
		return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
	}

	@Test
	public void bannerLiesOverTheGameAtTheTopOfTheMenuWhenAdsAreOn() throws Exception {
		host = new GameHost();
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(Gravity.TOP, gravity());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner().getLayoutParams().width);

		// The wheel's centre play button, which opens the garage.
		host.tap(320, 764); // to the garage: the banner moves to the bottom
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(Gravity.BOTTOM, gravity());
		host.back();
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(Gravity.TOP, gravity());
	}

	@Test
	public void bannerStaysHiddenWhenTheAdsSwitchIsOff() throws Exception {
		// The cached config is edited before GameHost starts, so the game reads ads as off.
		SmsPayConfigReader reader = SmsPayConfigReader.getInstance(RuntimeEnvironment.getApplication());
		Field f = SmsPayConfigReader.class.getDeclaredField("_config");
		f.setAccessible(true);
		((Properties) f.get(reader)).setProperty("EnableMogoAds", "false"); // a config with ads off

		host = new GameHost();
		assertEquals(View.GONE, banner().getVisibility());
		host.tap(320, 764);
		assertEquals(View.GONE, banner().getVisibility());
		host.back();
		assertEquals(View.GONE, banner().getVisibility());
	}
}
