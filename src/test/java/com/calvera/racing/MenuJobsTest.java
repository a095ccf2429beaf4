/*
 * Drives the main menu from a fresh start through a GameHost by tapping screen points and stepping
 * frames, then checks which scenes and sprites show. Scene checks go through host.visibleScenes(),
 * and sprite checks go through Screen, which looks up sprites by atlas region name in the visible
 * 2D scenes. Each test builds its own host, and the @After step finishes whichever host is open.
 * Most taps are followed by a run of frames so that opening and closing animations finish before
 * anything is checked.
 */
package com.calvera.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvera.engine.engine.audio.AudioCenter;
import com.calvera.racing.app.App;
import com.calvera.racing.start.GameHost;
import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.telbevia.game.deadlyracing.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main menu's jobs, played from the start by screen points (480x854, y down). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class MenuJobsTest {
	/**
	 * The scene names host.visibleScenes() reports while the main menu is up, in the order it
	 * lists them; ProgressTest reuses this list after a restart.
	 */
	static final List<String> MENU = Arrays.asList("menu3d_bg", "menu3d", "menu2d");
	/**
	 * The scene names reported once the garage is open, whether from the garage item or from the
	 * centre play button.
	 */
	static final List<String> SHOP = Arrays.asList("shop2d", "shop3d");

	private GameHost host;

	@After
	public void finish() {
		// The null check covers a test that fails before its host is built.
		if (host != null) host.finish();
	}

	@Test
	public void splashLoadsIntoTheMenu() throws Exception {
		host = new GameHost();
		assertEquals(MENU, host.visibleScenes());
		// The view with this id must be hidden once the menu has taken over the screen.
		assertEquals(View.INVISIBLE, host.activity.findViewById(R.id.widget43).getVisibility());
		assertTrue(Screen.shows("mainback"));
		assertTrue(Screen.shows("main_circle"));
	}

	@Test
	public void wheelItemsAndPlayOpenTheirScreensAndTheRingTurns() throws Exception {
		host = new GameHost();
		host.tap(236, 664); // the garage item, selected at the start
		// Forty frames let the tap's transition run before the scene list is read.
		host.frames(40);
		assertEquals(SHOP, host.visibleScenes());
		host.back();
		assertEquals(MENU, host.visibleScenes());

		host.tap(433, 829); // achievements
		host.frames(40);
		assertEquals(Arrays.asList("achievement_scene"), host.visibleScenes());
		host.back();
		assertEquals(MENU, host.visibleScenes());

		host.tap(320, 764); // the centre play button
		// No frames are stepped here, because the play button is expected to switch to the garage
		// within the tap itself.
		assertEquals(SHOP, host.visibleScenes());
		host.back();

		float[] before = Screen.centre("main_buttonhelp_blue");
		// Both end points lie 110 from the ring centre, so the drag sweeps from the ring's right
		// side to its top in ten steps.
		host.drag(430, 764, 320, 654, 10); // a quarter turn on the ring around (320, 764)
		float[] after = Screen.centre("main_buttonhelp_blue");
		// The help button must have moved by more than 20 points, counting the x and y shifts
		// together.
		assertTrue(Math.abs(after[0] - before[0]) + Math.abs(after[1] - before[1]) > 20);
		// The button must still sit on the ring: a centre found at (320, 634), for example, gives
		// hypot(0, -130) = 130, within the allowed 1.
		assertEquals(130, Math.hypot(after[0] - 320, after[1] - 764), 1);
		assertEquals(MENU, host.visibleScenes());
	}

	@Test
	public void settingsSwitchMusicSoundAndHandAndClose() throws Exception {
		host = new GameHost();
		host.tap(207, 829); // the settings item
		host.frames(40);
		assertTrue(Screen.shows("settingblank"));

		host.tap(170, 347); // music
		// One tap mutes music and the second tap on the same point unmutes it, so the button
		// toggles rather than setting a fixed state.
		assertTrue(AudioCenter.getInstance().isMusicMute());
		host.tap(310, 347); // sound
		assertFalse(AudioCenter.getInstance().isSoundOn());
		host.tap(170, 347);
		assertFalse(AudioCenter.getInstance().isMusicMute());

		// A tap at x 200 picks the left hand and one at x 280 picks the right, and the sprite
		// shown follows the choice.
		host.tap(200, 497); // left half of the hand panel
		assertFalse(App.global.isRightHand);
		assertTrue(Screen.shows("lefthand"));
		host.tap(280, 497);
		assertTrue(App.global.isRightHand);
		assertTrue(Screen.shows("righthand"));

		host.tap(240, 150); // outside the panels
		host.frames(20);
		// A tap outside both panels closes settings once its 20 closing frames have run.
		assertFalse(Screen.shows("settingblank"));

		host.tap(236, 664); // the settings item, now in the selected slot
		host.frames(40);
		assertTrue(Screen.shows("settingblank"));
		// Back closes settings and must not fall through to the exit dialog, which is why the
		// dialog is checked to be null.
		host.back();
		host.frames(20);
		assertFalse(Screen.shows("settingblank"));
		assertNull(host.dialog());
		assertEquals(MENU, host.visibleScenes());
	}

	@Test
	public void helpOpensAndCloses() throws Exception {
		host = new GameHost();
		host.tap(404, 664); // the help item
		host.frames(40);
		assertTrue(Screen.shows("helpscreen"));
		// Screen.centre turns the scene y into screen points as 854 minus it, so 427 means the
		// panel is centred vertically on the 854-point screen.
		assertEquals(427, Screen.centre("helpscreen")[1], 1);

		host.tap(240, 747); // the strip at the bottom of the panel
		host.frames(40);
		assertFalse(Screen.shows("helpscreen"));

		host.tap(236, 664); // the help item, now in the selected slot
		host.frames(40);
		assertTrue(Screen.shows("helpscreen"));
		// Back closes help without raising the exit dialog.
		host.back();
		host.frames(40);
		assertFalse(Screen.shows("helpscreen"));
		assertNull(host.dialog());
		assertEquals(MENU, host.visibleScenes());
	}

	@Test
	public void exitDialogCancelStaysConfirmSavesAndFinishes() throws Exception {
		host = new GameHost();
		host.tap(62, 792); // the exit button
		// The exit button raises a dialog rather than leaving at once.
		assertNotNull(host.dialog());
		host.button("cancel");
		assertNull(host.dialog());
		assertFalse(host.activity.isFinishing());
		assertEquals(MENU, host.visibleScenes());

		// Coins start at 0 on a fresh start, so after this the stored value must be exactly 1234.
		App.owner.addCoins(1234);
		// Back on the menu raises the same exit dialog as the button.
		host.back();
		assertNotNull(host.dialog());
		host.button("ok");
		assertTrue(host.activity.isFinishing());
		// Confirming saves the coins before finishing: the value is read back decoded from the
		// default preferences under Racing_Coins, with 0 returned if nothing was written.
		assertEquals(1234L, DefaultPreferenceUtil.getLongDecode(RuntimeEnvironment.getApplication(), "Racing_Coins", 0L));
	}
}
