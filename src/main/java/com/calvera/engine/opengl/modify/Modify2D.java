/*
 * Bundles per-draw 2D settings: source region, blend and mask state, translation, scale, rotation,
 * tint, alpha, flips and draw mode. The defaults are a full 0..1 region, identity transform and
 * opaque white.
 */
package com.calvera.engine.opengl.modify;

import com.calvera.engine.math.geom.RectF;
import com.calvera.engine.opengl.extention.DrawOpition;
import com.calvera.engine.opengl.status.GLStatus;

public class Modify2D {
	public RectF part = new RectF(0, 0, 1, 1);
	public GLStatus status = new GLStatus();
	public float translateX = 0, translateY = 0;
	public float scaleX = 1.0f, scaleY = 1.0f;
	public float rotateAngle = 0;
	public float r = 1.0f, g = 1.0f, b = 1.0f;
	public float alpha = 1.0f;

	public boolean isFlipX = false, isFlipY = false;
	public int drawMode = DrawOpition.DRAW_NORMAL;
}
