/*
 * Contract for a scene: GL setup, update, draw, sensor, touch and key callbacks, plus a visibility
 * flag. onKeyEvent returns a boolean to its caller.
 */
package com.calvera.engine.engine.scene;

import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public interface IScene {
	void onDraw(GL10 gl);

	void onUpdate();

	void onSensor(SensorEvent event);

	void onTouch(MotionEvent event);

	boolean onKeyEvent(KeyEvent event);

	void initGL(GL10 gl);

	/**
	 * 设置是否可见<br>
	 */
	void setVisiable(boolean isVisiable);

	/**
	 * 是否可见
	 */
	boolean isVisiable();
}
