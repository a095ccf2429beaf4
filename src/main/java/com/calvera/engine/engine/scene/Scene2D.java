/*
 * Runs a 2D scene made of a root node tree, a camera with a HUD layer, and the shared physics
 * world. Each update advances the nodes, then the camera, then physics. Each draw renders world
 * content under the camera transform, then the HUD without it, then frees DrawManager state. A
 * touch goes first to the HUD and reaches the node tree only when the HUD did not take the
 * gesture's down.
 */
package com.calvera.engine.engine.scene;

import android.hardware.SensorEvent;
import android.opengl.GLU;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.camera.Camera2D;
import com.calvera.engine.engine.physics.PhysicsWorld;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.touch.MultiTouchEvent;
import com.calvera.engine.engine.touch.SingleTouchEvent;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.engine.engine.world3d.node.sprite.AnimitedSprite2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.sprite.framesequence.FrameSequence2D;
import com.calvera.engine.opengl.drawable.DrawManager;
import com.calvera.engine.opengl.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * 二维场景<br>
 *
 */
public class Scene2D extends BaseScene {
	/**是否拦截底下的触摸事件*/
	public static boolean interceptTouch = true;
	/**场景节点列表*/
	public final GameNode2D root = new GameNode2D();	
	/**相机*/
	private Camera2D _camera;
	/**是否响应了按下事件*/
	private boolean _pressed = false;	
	/**hud的touch事件*/
	private boolean _hudTouch;
	/** 多点or单点触控事件 **/
	private AbsTouchEvent _event;

	/**
	 * The touch event type is chosen once from Device.SUPPORT_MULTI_TOUCH, and that one object is
	 * reused for every touch.
	 */
	public Scene2D() {
		// 根据不同的版本实例化触控版本
		if (Device.SUPPORT_MULTI_TOUCH) {
			_event = new MultiTouchEvent();
		} else {
			_event = new SingleTouchEvent();
		}
		_camera = new Camera2D();
	}
	
	/**
	 * The factory methods and addChild all delegate to root, so anything they create belongs to
	 * this scene's tree.
	 */
	public Sprite2D createSprite(Texture texture, float x, float y, float w, float h) {
		return root.createSprite(texture, x, y, w, h);
	}

	public GameNode2D createNode() {
		return root.createNode();
	}

	public GameNode2D createNodeByTag(int id) {
		return root.createNodeByTag(id);
	}

	public AnimitedSprite2D createAnimitedSprite(FrameSequence2D[] seq) {
		return root.createAnimitedSprite(seq);
	}

	/** 根据tag获取子节点 **/
	public GameNode2D childByTag(int id) {
		return (GameNode2D) root.childByTag(id);
	}
	
	/** 添加场景子节点 **/
	public void addChild(BaseNode2D node) {
		root.addChild(node);
	}

	/**
	 * 获取相机
	 */
	public Camera2D getCamera() {
		return _camera;
	}

	@Override
	public void onUpdate() {
		root.onUpdate();
		// The camera update sits between two DrawManager.switchOpition calls, after the nodes
		// update and before physics steps.
		DrawManager.getInstance().switchOpition();
		_camera.onUpdate();
		DrawManager.getInstance().switchOpition();
		// 物理世界的更新
		PhysicsWorld.update();
	}

	@Override
	public void onDraw(GL10 gl) {
		// 场景绘制
		_camera.apply(gl);
		DrawManager.getInstance().onDraw(gl);
		// restore runs before onDrawHud so the HUD draws in untransformed screen space; free runs
		// last, after both passes.
		_camera.restore(gl);
		// hud的绘制
		DrawManager.getInstance().onDrawHud(gl);
		// 释放方法
		DrawManager.getInstance().free();
	}

	@Override
	public void onSensor(SensorEvent event) {
	}

	@Override
	public void onTouch(MotionEvent event) {
		// 2d事件处理
		// One event object is reused for every touch, and obtain overwrites its state. HUD
		// handling sees untransformed coordinates; only nodes see camera-transformed ones.
		_event.obtain(event);
		// Hud的响应判断
		if (!onHudTouch(_event)) {
			// 根据相机变换触控位置
			_event.applyTransform(_camera);
			// 节点的触控事件
			switch (_event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// _pressed records whether the node tree took the latest down, and up and move
				// never change it. While interceptTouch is true, a gesture whose down hit a node
				// stays hidden from onScreenTouch until the next down.
				if (root.onDown(_event)) {
					_pressed = true;
				} else {
					_pressed = false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				root.onUp(_event);
				break;
			case MotionEvent.ACTION_MOVE:
				root.onMove(_event);
				break;
			}
			// Example: a down that misses every node sets _pressed to false, so that down and its
			// later moves and up all reach onScreenTouch. interceptTouch is static, so every
			// Scene2D shares it.
			if (!_pressed || !interceptTouch) {
				onScreenTouch(_event);
			}
		}
	}

	/**
	 * hud的触摸事件处理<br>
	 */
	public boolean onHudTouch(AbsTouchEvent event) {
		// hud的点击事件请求
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// _hudTouch is updated only on a down, so a gesture that starts on the HUD stays with
			// the HUD through its up and move events.
			_hudTouch = _camera.hud().onDown(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			_camera.hud().onUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			_camera.hud().onMove(event);
			break;
		}
		// When the HUD did not take the gesture it still gets the raw event as a screen touch, and
		// the caller then routes the event on to the nodes.
		if (!_hudTouch) {
			_camera.hud().onScreenTouch(event);
		}
		return _hudTouch;
	}


	@Override
	public boolean onKeyEvent(KeyEvent event) {
		// Only the key code is checked, so both the press and the release of back reach
		// root.onKeyBack; every other key returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 返回键按下响应逐级传递给子对象来响应
			return root.onKeyBack();
		}
		return false;
	}

	/**
	 * 触屏事件响应
	 */
	private void onScreenTouch(AbsTouchEvent event) {
		root.onScreenTouch(event);
	}

	@Override
	public void initGL(GL10 gl) {
		init2dView(gl);
		init2dConfig(gl);
	}

	/** 2d界面 **/
	private void init2dView(GL10 gl) {
		final float displayWidth = Device.screenWidth;
		float displayHeight = Device.screenHeight;
		if (displayHeight == 0) {
			displayHeight = 1;
		}
		gl.glViewport(0, 0, (int) displayWidth, (int) displayHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The projection uses the standard screen size, not the device size, so nodes live in
		// 0..STANDARD_SCREEN_WIDTH by 0..STANDARD_SCREEN_HEIGHT, with the origin at bottom-left,
		// stretched over the whole viewport.
		GLU.gluOrtho2D(gl, 0.0f, Device.STANDARD_SCREEN_WIDTH, 0.0f,
				Device.STANDARD_SCREEN_HEIGHT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * 初始化GL配置<br>
	 */
	private void init2dConfig(GL10 gl) {
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DITHER);
		// With depth testing off, overlap is decided only by draw order.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_MULTISAMPLE);
		gl.glEnable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_FOG);
		gl.glDisable(GL10.GL_CULL_FACE);
		// Straight-alpha blending gives src*alpha + dst*(1-alpha); e.g. alpha 0.25 keeps 75% of
		// what was behind.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
