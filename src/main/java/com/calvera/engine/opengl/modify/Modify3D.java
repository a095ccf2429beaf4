/*
 * Holds 3D draw settings: translation, scale, tint and an alpha-blend flag, plus a 4x4 rotation
 * matrix built with android.opengl.Matrix. setRotate replaces the rotation, rotate accumulates
 * onto it, and applyRotate multiplies it into the current GL matrix.
 */
package com.calvera.engine.opengl.modify;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Modify3D {
	public float translateX = 0, translateY = 0, translateZ = 0;
	public float scaleX = 1.0f, scaleY = 1.0f, scaleZ = 1.0f;
	private final float[] _rotate = new float[16];
	public boolean alphaBlend;
	public float r, g, b, alpha;

	public Modify3D() {
		Matrix.setIdentityM(_rotate, 0);
		alphaBlend = false;
		r = 1.0f;
		g = 1.0f;
		b = 1.0f;
		alpha = 1.0f;
	}

	public void setRotate(float angle, float x, float y, float z) {
		Matrix.setIdentityM(_rotate, 0);
		// A zero axis is skipped, leaving the identity rather than rotating about an undefined
		// axis.
		if (x != 0 || y != 0 || z != 0) {
			Matrix.rotateM(_rotate, 0, angle, x, y, z);
		}
	}

	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(_rotate, 0, angle, x, y, z);
	}

	public void applyRotate(GL10 gl) {
		gl.glMultMatrixf(_rotate, 0);
	}
}
