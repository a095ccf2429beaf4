/*
 * A touch event expressed in engine coordinates. obtain copies the data from a MotionEvent,
 * applyTransform maps the stored points through a Camera2D, and the getters read the result. The
 * action constants have the same values as the matching MotionEvent actions.
 */
package com.calvera.engine.engine.touch;

import android.view.MotionEvent;

import com.calvera.engine.engine.camera.Camera2D;

public abstract class AbsTouchEvent {
	
	/**
	 * 手指按下的动作（主手、副手）
	 */
	public final static int ACTION_DOWN = 0;
	/**
	 * 手指抬起的动作（主手、副手）
	 */
	public final static int ACTION_UP		= 1;
	/**
	 * 手指移动的动作（主手）
	 */
	public final static int ACTION_MOVE		= 2;
	/**
	 * 手指按下的动作（副手）
	 */
	public final static int ACTION_POINTER_DOWN = 5;
	/**
	 * 手指抬起的动作（副手）
	 */
	public final static int ACTION_POINTER_UP = 6;

	
	/**
	 * Changes the stored coordinates in place, so call it after obtain and only once per event; a
	 * second call applies the camera again.
	 */
	public abstract void applyTransform(Camera2D camera);
	
	public abstract void obtain(MotionEvent event);
	/**
	 * 获取手指状态
	 * @see {@link MotionEvent#getAction()}
	 * @return ACTION
	 */
	public abstract int getAction();
	/**
	 * 获取当前点击X坐标
	 */
	public abstract float getX();
	/**
	 * 获取当前点击Y坐标
	 */
	public abstract float getY();
	/**
	 * The index runs from 0 to getPointerCount() minus 1.
	 */
	public abstract float getX(int index);
	public abstract float getY(int index);
	public abstract int getPointerId(int index);
	
	/**
	 * The id and position of the pointer that caused the current action.
	 */
	public abstract int getCurrentPointerId();
	public abstract int getPointerCount();
	
	public abstract float getCurrentX();
	public abstract float getCurrentY();
	
	/**
	 * 手机是否支持多点传控
	 */
	public abstract boolean supportMultiTouch();
	
}
