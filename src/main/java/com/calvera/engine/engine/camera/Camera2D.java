/*
 * Moves, scales and rotates the 2D world by wrapping drawing in a pushed GL matrix: `apply` before
 * drawing, `restore` after. Every setter recomputes `_offsetX` and `_offsetY`, an extra
 * translation derived from the standard screen centre, so `apply` can compose translation,
 * rotation and scale in one pass. A separate HUD node is owned here and updated through
 * `onUpdate`.
 */
package com.calvera.engine.engine.camera;

import android.util.FloatMath;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.world3d.node.GameNode2D;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2D摄像机，实现世界坐标系的缩放、移动、旋转功能
 * 
 */
public class Camera2D {
	/**
	 * HUD root node owned by the camera; `onUpdate` forwards to it.
	 */
	private GameNode2D _hud;
	private float _offsetX, _offsetY;
	private float _translateX, _translateY, _rotate, _scale;

	public Camera2D() {
		_hud = new GameNode2D();
		_translateX = 0.0f;
		_translateY = 0.0f;
		_scale = 1.0f;
		_rotate = 0.0f;

		updateOffset();
	}

	public void move(float dx, float dy) {
		_translateX += dx;
		_translateY += dy;

		updateOffset();
	}
	
	public void moveTo(float x, float y)
	{
		_translateX = x;
		_translateY = y;
		
		updateOffset();
	}
	
	public void scaleTo(float scale)
    {
        _scale = scale;
        
        updateOffset();
    }

	public void scale(float scale) {
		_scale *= scale;

		updateOffset();
	}

	public void rotateTo(float rotate) {
		_rotate = rotate;

		updateOffset();
	}

	public void rotate(float rotate) {
		_rotate += rotate;

		updateOffset();
	}

	public float getTranslateX() {
		return _translateX;
	}

	public float getTranslateY() {
		return _translateY;
	}

	public float getRotate() {
		return _rotate;
	}

	public float getScale() {
		return _scale;
	}
	
	public GameNode2D hud()
	{
		return _hud;
	}

	private void updateOffset() {
		float currX = Device.STANDARD_SCREEN_WIDTH / 2.0f + _translateX;
		float currY = Device.STANDARD_SCREEN_HEIGHT / 2.0f + _translateY;

		// Converts the screen centre plus translation into polar form, then turns the angle by
		// `_rotate`, which is given in degrees.
		float radius = (float) Math.hypot(currX, currY);
		float theta = (float) Math.atan2(currY, currX);
		theta += _rotate * Math.PI / 180;

		float originX = radius * FloatMath.cos(theta);
		float originY = radius * FloatMath.sin(theta);

		// Offset is the point rotated minus the original, plus the radial growth from scaling. For
		// example, with rotation 0 and scale 2, the offsets equal `currX` and `currY`; with
		// rotation 0 and scale 1, both are 0.
		_offsetX = originX - currX + (_scale * radius - radius) * FloatMath.cos(theta);
		_offsetY = originY - currY + (_scale * radius - radius) * FloatMath.sin(theta);
	}

	/**
	 * @param gl
	 *            应用摄像机，在绘制 world3d，其子类和 hud() 中的所有内容前应被调用。
	 */
	public void apply(GL10 gl) {
		// Pushed here and popped by `restore`; each `apply` must be paired with one `restore`.
		gl.glPushMatrix();

		// In GL order, vertices are scaled first, then rotated about the origin, then shifted by
		// the combined translation.
		gl.glTranslatef(-_translateX - _offsetX, -_translateY -_offsetY, 0.0f);
		gl.glRotatef(_rotate, 0.0f, 0.0f, 1.0f);
		gl.glScalef(_scale, _scale, 1.0f);
	}

	/**
	 * @param gl
	 *            恢复摄像机，在绘制 world3d，其子类和 hud() 中的所有内容后应被调用。
	 */
	public void restore(GL10 gl) {
		gl.glPopMatrix();
	}
	
	public void onUpdate()
	{
		_hud.onUpdate();
	}
}
