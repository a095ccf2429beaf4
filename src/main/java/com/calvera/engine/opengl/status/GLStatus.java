/*
 * Records blend factors and a mask rectangle, defaulting to GL_ONE and GL_ONE_MINUS_SRC_ALPHA. set
 * copies another status into this one, and isEqual compares all three fields.
 */
package com.calvera.engine.opengl.status;

import android.opengl.GLES10;

import com.calvera.engine.math.geom.Rect;

public class GLStatus {
	public int srcBlend = GLES10.GL_ONE;
	public int dstBlend = GLES10.GL_ONE_MINUS_SRC_ALPHA;
	public Rect maskRect;
	public GLStatus() {
		maskRect = new Rect();
	}
	public void set(GLStatus status) {
		this.srcBlend = status.srcBlend;
		this.dstBlend = status.dstBlend;
		// Copies values into this status's own rectangle rather than taking the other's instance.
		this.maskRect.set(status.maskRect);
	}

	public boolean isEqual(GLStatus status) {
		if (srcBlend != status.srcBlend) {
			return false;
		}
		if (dstBlend != status.dstBlend) {
			return false;
		}
		if (!maskRect.isEqual(status.maskRect)) {
			return false;
		}
		return true;
	}
}
