/*
 * Extends the single-pointer event to store up to MAX_POINTER_COUNT (2) pointers; any further
 * pointers are dropped. Each point is divided by Device.rateX or rateY, and Y is flipped so that
 * it grows upward from the bottom of the standard screen height.
 */
package com.calvera.engine.engine.touch;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.camera.Camera2D;

public class MultiTouchEvent extends SingleTouchEvent {

	protected static int MAX_POINTER_COUNT = 2;
	
	private float _x[] = new float[MAX_POINTER_COUNT];
	private float _y[] = new float[MAX_POINTER_COUNT];
	private int _id[] = new int[MAX_POINTER_COUNT];

	@Override
	public void obtain(MotionEvent event) {
		// Keeping only the low 8 bits removes the pointer index, so a second finger going down
		// reads as 5 rather than, say, 0x105.
		_action = event.getAction()&0xff;
		// With three fingers only the first two are stored. Slots past _pointerCount keep the
		// values from earlier events.
		_pointerCount = Math.min(MAX_POINTER_COUNT, event.getPointerCount());
		for(int i=0;i<_pointerCount;i++){
			_id[i] = event.getPointerId(i);
			_x[i] = event.getX(i)/Device.rateX;
			_y[i] = Device.STANDARD_SCREEN_HEIGHT-event.getY(i)/Device.rateY;
		}
		// getActionIndex picks the pointer that caused the action; for a move event it is index 0.
		_currentX = event.getX(event.getActionIndex())/Device.rateX;
		_currentY = Device.STANDARD_SCREEN_HEIGHT-event.getY(event.getActionIndex())/Device.rateY;
		_currentPointerId = event.getPointerId(event.getActionIndex());
	}

	public void applyTransform(Camera2D camera) {
		super.applyTransform(camera);
		// Every array slot is transformed, including slots past _pointerCount. Each point goes
		// through the same camera mapping as the single-pointer version.
		for(int i=0;i<_id.length;i++){
			float sx = _x[i]-(Device.STANDARD_SCREEN_WIDTH/2f);
			float sy = _y[i]-(Device.STANDARD_SCREEN_HEIGHT/2f);
			float r = (float) Math.hypot(sx, sy);
			float th = (float) Math.atan2(sy, sx);
			th -= (camera.getRotate() * Math.PI / 180);
			float ex = r * FloatMath.cos(th);
			float ey = r * FloatMath.sin(th);
			float offsetX = ex-sx+((r/camera.getScale()) - r) *FloatMath.cos(th);
			float offsetY = ey-sy+((r/camera.getScale()) - r) *FloatMath.sin(th);
			_x[i] += camera.getTranslateX() + offsetX;
			_y[i] += camera.getTranslateY() + offsetY;
		}
	}
	
	public int getAction() {
		return _action;
	}

	public int getPointerCount(){
		return _pointerCount;
	}
	
	/**
	 * Returns pointer 0, which may not be the pointer that acted; getCurrentX gives that one.
	 */
	public float getX() {
		return _x[0];
	}

	public float getY() {
		return _y[0];
	}
	
	public float getX(int index) {
		return _x[index];
	}

	public float getY(int index) {
		return _y[index];
	}
	
	public int getPointerId(int index) {
		return _id[index];
	}
	
	public boolean supportMultiTouch() {
		return true;
	}
}
