/*
 * Keeps an ordered list of 2D and 3D scenes and drives them once per GL frame. onRunFrame applies
 * any pending clear colour and clears the buffers. It then walks the visible scenes in list order,
 * and for each one it passes on the latest sensor event, updates it, runs initGL when the scene
 * kind changes, drains queued runnables, draws it and calls the draw manager's interuptBatch.
 * Touch and key events visit visible scenes in the opposite order, from the top scene down. All of
 * this state lives in one lazily created instance.
 */
package com.calvera.engine.engine.scene;

import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.opengl.drawable.DrawManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SceneManager {
	/**
	 * List order is draw order, so the last entry is the top scene: it is drawn last and receives
	 * input first.
	 */
	private ArrayList<BaseScene> _sceneList = null;
	private static SceneManager _manager = null;
	private SensorEvent _sensorEvent = null;
	/**
	 * Set for the whole scene loop in onRunFrame, so obtainSensorEvent leaves _sensorEvent alone
	 * until every scene in that frame has seen the same event.
	 */
	private boolean _sensorLock = false;

	/**
	 * Once a visible scene has been set up, at most one of these is true. It records which kind of
	 * scene last ran initGL, so several scenes of the same kind in a row are set up only once.
	 */
	private boolean _isInitGL3D = false;
	private boolean _isInitGL2D = false;

	private float _bgR;
	private float _bgG;
	private float _bgB;
	private float _bgAlpha;
	/**
	 * The clear colour is only stored here; onRunFrame applies it on the GL side and then clears
	 * this flag.
	 */
	private boolean _needRefreshBgColor = false;
	private ArrayList<Runnable> _runnables = null;

	/**
	 * Makes the next frame run initGL again for the first visible scene and apply the clear colour
	 * again.
	 */
	public void reset(){
		_isInitGL3D = false;
		_isInitGL2D = false;
		_needRefreshBgColor = true;
	}
	private SceneManager() {
		_sceneList = new ArrayList<BaseScene>();
		// The default background is opaque white, flagged so the first frame applies it.
		setBackgroundColor(1, 1, 1, 1);
		_runnables = new ArrayList<Runnable>();
	}

	public Scene2D createScene2D(String tag) {
		Scene2D s = new Scene2D();
		addScene(s, tag);
		return s;
	}

	public Scene3D createScene3D(String tag) {
		Scene3D s = new Scene3D();
		addScene(s, tag);
		return s;
	}

	public boolean remove(BaseScene scene) {
		return _sceneList.remove(scene);
	}

	private void addScene(BaseScene scene, String tag) {
		scene.setTag(tag);
		_sceneList.add(scene);
	}

	/**
	 * The tag match ignores case and returns the earliest match, so with duplicate tags only the
	 * first scene is found. Returns null when no scene matches.
	 */
	public BaseScene getScene(String tag) {
		for (int i = 0; i < _sceneList.size(); i++) {
			BaseScene s = _sceneList.get(i);
			if (s.tag().equalsIgnoreCase(tag))
				return s;
		}
		return null;
	}

	/**
	 * Moving the scene to the end of the list makes it draw last and get touch and key events
	 * first.
	 */
	public void moveTop(String tag){
		BaseScene s = getScene(tag);
		remove(s);
		_sceneList.add(s);
	}

	/**
	 * Queued work runs inside onRunFrame just before a visible scene draws. Both methods lock the
	 * list.
	 */
	public void run(Runnable run) {
		synchronized (_runnables) {
			_runnables.add(run);
		}
	}

	public void obtainSensorEvent(SensorEvent event) {
		if (!_sensorLock)
			_sensorEvent = event;
	}

	public void onRunFrame(GL10 gl) {
		if (_needRefreshBgColor) {
			gl.glClearColor(_bgR, _bgG, _bgB, _bgAlpha);
			_needRefreshBgColor = false;
		}
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		int sceneCount=0;
		// Taken before the loop and released after it, so every scene in the frame sees the same
		// sensor event.
		_sensorLock = true;
		for (int i = 0; i < _sceneList.size(); i++) {
			BaseScene s = _sceneList.get(i);
			if (s.isVisiable()) {
				sceneCount++;
				// Each scene gets the sensor event and onUpdate, and initGL runs only when the
				// last set-up kind differs. With visible scenes 3D, 2D, 3D, the first frame calls
				// initGL three times and later frames call it twice, because the first 3D scene
				// finds the flag left by the last one.
				if (s instanceof Scene3D) {
					if (_sensorEvent != null)
						s.onSensor(_sensorEvent);
					s.onUpdate();
					if (!_isInitGL3D) {
						s.initGL(gl);
						_isInitGL3D = true;
						_isInitGL2D = false;
					}
				}
				if (s instanceof Scene2D) {
					if (_sensorEvent != null)
						s.onSensor(_sensorEvent);
					s.onUpdate();
					if (!_isInitGL2D) {
						s.initGL(gl);
						_isInitGL2D = true;
						_isInitGL3D = false;
					}
				}
				// The queue is drained before the first visible scene draws and then cleared. A
				// runnable added during the frame runs before a later scene draws. If no scene is
				// visible, the queue is left as it is.
				synchronized (_runnables) {
					for (int j = 0; j < _runnables.size(); j++) {
						_runnables.get(j).run();
					}
					_runnables.clear();
				}
				s.onDraw(gl);

				DrawManager.getInstance().interuptBatch();
			}
		}
		_sensorLock = false;
	}

	public void setBackgroundColor(float r, float g, float b, float alpha) {
		Debug.print("set background" + r + ":" + g + ":" + b + ":" + alpha);
		this._bgR = r;
		this._bgG = g;
		this._bgB = b;
		this._bgAlpha = alpha;
		_needRefreshBgColor = true;
	}

	/**
	 * Every visible scene gets the touch, from the top down, and no scene can stop it reaching the
	 * others.
	 */
	public void onTouch(MotionEvent event) {
		for (int i = _sceneList.size() - 1; i >= 0; i--) {
			BaseScene s = _sceneList.get(i);
			if (s.isVisiable()) {
				s.onTouch(event);
			}
		}
	}

	/**
	 * Stops at the first visible scene, top down, that returns true. Returns false when no scene
	 * handles the key or the list is empty.
	 */
	public boolean onKeyEvent(KeyEvent event) {
		boolean handled = false;
		for (int i = _sceneList.size() - 1; i >= 0; i--) {
			BaseScene s = _sceneList.get(i);
			if (s.isVisiable()) {
				handled = s.onKeyEvent(event);
				if (handled)
					break;
			}
		}
		return handled;
	}

	public static void init() {
		if (_manager == null)
			_manager = new SceneManager();
	}

	/**
	 * After destroy, the next call builds a new manager with an empty scene list and a white
	 * background.
	 */
	public static SceneManager getInstance() {
		if (_manager == null)
			init();
		return _manager;
	}

	public static void destroy() {
		if (_manager != null)
			_manager = null;
	}

}
