/*
 * Base IScene with no behaviour: every callback does nothing, key events report false, and only a
 * visibility flag and a string tag are stored. Visibility defaults to true. Subclasses override
 * just the hooks they need.
 */
package com.calvera.engine.engine.scene;

import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class BaseScene implements IScene {
	protected boolean _isVisiable = true;
	private String _tag;

	public void setTag(String tag) {
		_tag = tag;
	}

	public String tag() {
		return _tag;
	}

	@Override
	public void onDraw(GL10 gl) {
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onSensor(SensorEvent event) {
	}

	@Override
	public void onTouch(MotionEvent event) {
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public void initGL(GL10 gl) {
	}

	@Override
	public void setVisiable(boolean isVisiable) {
		_isVisiable = isVisiable;
	}

	@Override
	public boolean isVisiable() {
		return _isVisiable;
	}
}
