/*
 * Draw callback that receives Scene3D's Render3D, which holds this frame's GL handle.
 */
package com.calvera.engine.engine.inter;

import com.calvera.engine.engine.scene.Scene3D;

public interface IDrawn {
	void onDraw(Scene3D.Render3D render);
}
