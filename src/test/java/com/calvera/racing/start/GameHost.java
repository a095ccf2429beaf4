package com.calvera.racing.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvera.engine.engine.scene.BaseScene;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.framework.GLGameActivity;
import com.calvera.engine.framework.GLRender;
import com.calvera.racing.FirstPage;
import com.calvera.racing.RacingCarActivity;
import com.calvera.racing.app.App;
import com.calvera.racing.app.Global;
import com.calvera.racing.app.ui.element.PoliceLightBtn;
import com.telbevia.game.deadlyracing.R;

import device.gl.DeviceGL;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The host's part of the start: Robolectric is the game's Android. It launches FirstPage, follows its intent to
 * RacingCarActivity and, since Robolectric runs no GL thread, drives the game view's renderer by hand with the
 * stand-in GL on the main looper while the game's load thread runs. Tests and the scripted start share it.
 */
public class GameHost {
	/**
	 * At mdpi one dp is one pixel, so this matches the tests' w480dp-h854dp configuration.
	 */
	public static final int WIDTH = 480, HEIGHT = 854;

	public final ActivityController<RacingCarActivity> controller;
	public final RacingCarActivity activity;
	public final GL10 gl = new DeviceGL().gl;
	private final GLRender _render;
	private long _downTime;
	/** The game still running in this JVM, ended before a new one starts. */
	private static GameHost running;

	public GameHost() throws Exception {
		// A new process: AndroidUtil.delayedExit ends the game's process after each run, so its statics start fresh.
		if (running != null) running.finish();
		running = this;
		// Statics outlive the activity within the JVM, so each host starts from a new Global.
		App.global = new Global();
		PoliceLightBtn.policeLightOn = true;
		// Every media source reports a 1000 ms duration, so Robolectric's MediaPlayer can prepare
		// any sound the game asks for.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Granted up front so the game's permission checks pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.SEND_SMS);
		// The device's accelerometer, which the game view listens to for steering.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		// Robolectric records FirstPage's startActivity without starting it, so the host launches
		// that intent itself.
		Intent next = shadowOf(first).getNextStartedActivity();
		controller = Robolectric.buildActivity(RacingCarActivity.class, next).setup();
		activity = controller.get();
		// The renderer is private to GLGameActivity and is read by reflection.
		Field f = GLGameActivity.class.getDeclaredField("_render");
		f.setAccessible(true);
		_render = (GLRender) f.get(activity);
		// Created, then sized, in the order a GL view calls them.
		_render.onSurfaceCreated(gl, null);
		_render.onSurfaceChanged(gl, WIDTH, HEIGHT);
		// Each frame also idles the main looper; up to 20000 frames are allowed for the load
		// thread to set hasInit.
		for (int i = 0; i < 20000 && !activity.hasInit; i++) {
			frames(1);
		}
		if (!activity.hasInit) throw new IllegalStateException("the game did not finish loading");
		// A few frames more once loading is done.
		frames(5);
	}

	/** Draws n frames, letting the main looper run what was posted in between. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			_render.onDrawFrame(gl);
			// Runs what the frame posted before the next one is drawn.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the main looper run what was posted with a delay of up to ms (dialogs, delayed handlers). */
	public void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// MOVE and UP events carry the down time of the gesture's last DOWN.
		if (action == MotionEvent.ACTION_DOWN) _downTime = now;
		MotionEvent e = MotionEvent.obtain(_downTime, now, action, x, y, 0);
		activity.findViewById(R.id.replica_view).dispatchTouchEvent(e);
		// The event is not kept after dispatch, so it is returned to the pool.
		e.recycle();
	}

	public void down(float x, float y) { touch(MotionEvent.ACTION_DOWN, x, y); frames(1); }

	public void up(float x, float y) { touch(MotionEvent.ACTION_UP, x, y); frames(1); }

	/** A tap at a screen point (x right, y down, on the 480x854 surface), then a few frames. */
	public void tap(float x, float y) {
		down(x, y);
		up(x, y);
		frames(5);
	}

	/** A press held for the given frames (a boost, the brake). */
	public void hold(float x, float y, int frames) {
		down(x, y);
		frames(frames);
		up(x, y);
	}

	public void drag(float x1, float y1, float x2, float y2, int steps) {
		down(x1, y1);
		for (int i = 1; i <= steps; i++) {
			// Point i of steps on the straight line: from y 427 to 377 in 5 steps moves 10 px
			// each.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		up(x2, y2);
		frames(5);
	}

	/** An accelerometer reading, as the device would report a tilt. */
	public void tilt(float x, float y, float z) {
		SensorManager sm = (SensorManager) activity.getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
				.setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		frames(1);
	}

	public void back() {
		// Down and up are both sent, as a key press delivers them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(5);
	}

	/** The dialog on top, or null when none is showing. */
	public Dialog dialog() {
		// Idles first, so a dialog posted to the looper is showing before it is looked up.
		idleFor(0);
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	public void type(String text) {
		// Requires a showing dialog holding an EditText; otherwise this throws a
		// NullPointerException.
		View v = dialog().getCurrentFocus();
		EditText input = v instanceof EditText ? (EditText) v : findEditText(dialog().getWindow().getDecorView());
		input.setText(text);
	}

	private static EditText findEditText(View v) {
		// Depth-first; the first EditText found is returned.
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = findEditText(g.getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	/** Presses a button of the dialog on top: ok, cancel or neutral; what the press starts in the background (a request) is waited for. */
	public void button(String which) throws InterruptedException {
		AlertDialog d = (AlertDialog) dialog();
		// Any word other than "ok" or "cancel" presses the neutral button.
		int b = which.equals("ok") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("cancel") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		// Threads that did not exist before the click are taken as work the click started and
		// joined for up to 10 s each.
		java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
		d.getButton(b).performClick();
		idleFor(0);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) t.join(10000);
		}
		idleFor(0);
		frames(5);
	}

	/** Tags of the scenes drawn now, bottom to top. */
	@SuppressWarnings("unchecked")
	public List<String> visibleScenes() throws Exception {
		Field f = SceneManager.class.getDeclaredField("_sceneList");
		f.setAccessible(true);
		List<String> tags = new ArrayList<String>();
		for (BaseScene s : (List<BaseScene>) f.get(SceneManager.getInstance())) {
			// isVisiable is the engine's own name for it.
			if (s.isVisiable()) tags.add(s.tag());
		}
		return tags;
	}

	/** The run's figures, one line. */
	public String figures() {
		StringBuilder unlocked = new StringBuilder();
		for (int i = 0; i < App.global.unlockData.length; i++) {
			// Car numbers are 1-based and comma-separated.
			if (App.global.unlockData[i]) unlocked.append(unlocked.length() == 0 ? "" : ",").append(i + 1);
		}
		return "car=" + (App.owner.getCarIndex() + 1) + " distance=" + (int) App.global.distance
				+ " score=" + (int) App.global.score + " runCoins=" + App.global.coins
				+ " coins=" + App.owner.getCoins() + " lives=" + App.owner.getCar()._life
				+ " unlocked=" + unlocked;
	}

	/** The race's own figures, one line: multiplier, time, cars passed, free hits, brake, police lights, task. */
	public String raceFigures() {
		Global g = App.global;
		com.calvera.racing.app.element.Car c = App.owner.getCar();
		com.calvera.racing.app.achievement.Task t = App.taskManager.getTask();
		return "rate=x" + g.scoreRate + " time=" + g.time + " passed=" + g.passCarCount + " free=" + g.freeCount
				+ " speed=" + (int) c.getVy() + " x=" + Math.round(c.translateX()) + " brake=" + Math.round(c.getBrakePercent() * 100)
				+ "%" + (c.isBrakeBroken() ? "(broken)" : "") + " police=" + App.owner.getPoliceLightNum()
				+ (c.isPloiceLightOn() ? "(on)" : "") + " task=" + t.getDesId() + "/" + t.getGoalValue()
				+ (g.isFinishedTask ? "(done)" : "") + " record=" + (int) g.record + (g.isGameOver ? " over" : "")
				+ (g.m_hasEnterTryPlayMode ? " trial" : "")
				+ (attached(App.director.endScene.endNode) ? " endPanel" : "")
				+ (attached(App.director.help) ? " help" : "")
				+ (com.calvera.engine.engine.audio.AudioCenter.getInstance().isMusicMute() ? " music=off" : "")
				+ (com.calvera.engine.engine.audio.AudioCenter.getInstance().isSoundOn() ? "" : " sound=off");
	}

	/** Whether a 2D node hangs in a scene's tree now (panels like the end panel and help are attached and removed). */
	public static boolean attached(com.calvera.engine.engine.world3d.node.BaseNode2D node) {
		try {
			// Attached means the node's private _parent field is set.
			Field f = com.calvera.engine.engine.world3d.node.BaseNode2D.class.getDeclaredField("_parent");
			f.setAccessible(true);
			return f.get(node) != null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void finish() {
		// Only the running host finishes, so the @After call and the next host's constructor can
		// both call this without closing anything twice.
		if (running != this) return;
		running = null;
		// Torn down in lifecycle order: pause, stop, destroy.
		controller.pause().stop().destroy();
	}
}
