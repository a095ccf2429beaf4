/*
 * Records one pointer in engine units: it divides by Device.rateX or rateY and flips Y so that it
 * grows upward. The pointer id is always 0. The index-based getters ignore their index and return
 * this single point, and the pointer count is always 1.
 */
package com.calvera.engine.engine.touch;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.camera.Camera2D;

public class SingleTouchEvent extends AbsTouchEvent {

	protected int _action;
	protected float _currentX;
	protected float _currentY;
	
	protected int _currentPointerId;
	protected int _pointerCount;
	
	
	public void obtain(MotionEvent event) {
		// The action is stored as is, so a second finger going down carries its index bits and
		// does not equal ACTION_POINTER_DOWN.
		_action = event.getAction();
		_currentX = event.getX()/Device.rateX;
		_currentY = Device.STANDARD_SCREEN_HEIGHT-event.getY()/Device.rateY;
		_currentPointerId = 0;	
	}

	/**
	 * Turns the point into polar form about the screen centre, rotates it by minus the camera
	 * rotation (converted from degrees), divides the radius by the scale and adds the camera
	 * translation. Simplified, the result is centre plus translation plus (r/scale)·(cos th, sin
	 * th). For example, with rotation 0 and scale 2, a point 100 to the right of centre ends up 50
	 * to the right of centre, plus the translation.
	 */
	public void applyTransform(Camera2D camera) {
		float sx = _currentX-(Device.STANDARD_SCREEN_WIDTH/2f);
		float sy = _currentY-(Device.STANDARD_SCREEN_HEIGHT/2f);
		float r = (float) Math.hypot(sx, sy);
		float th = (float) Math.atan2(sy, sx);
		th -= (camera.getRotate() * Math.PI / 180);
		float ex = r * FloatMath.cos(th);
		float ey = r * FloatMath.sin(th);
		float offsetX = ex-sx+((r/camera.getScale()) - r) *FloatMath.cos(th);
		float offsetY = ey-sy+((r/camera.getScale()) - r) *FloatMath.sin(th);
		_currentX += camera.getTranslateX() + offsetX;
		_currentY += camera.getTranslateY() + offsetY;
	}
	
	public float getX(){
		return _currentX;
	}
	
	public float getY(){
		return _currentY;
	}
	
	public float getCurrentX() {
		return _currentX;
	}

	public float getCurrentY() {
		return _currentY;
	}
	
	public int getCurrentPointerId(){
		return _currentPointerId;
	}

	@Override
	public int getAction() {
		return _action;
	}

	@Override
	public float getX(int index) {
		return getCurrentX();
	}

	@Override
	public float getY(int index) {
		return getCurrentY();
	}

	@Override
	public int getPointerId(int index) {
		return getCurrentPointerId();
	}

	@Override
	public int getPointerCount() {
		return 1;
	}

	public boolean supportMultiTouch() {
		return false;
	}

}
