/*
 * A sized node whose draw step adds, after the base node's draw data, a plain shape built from its
 * size and modifiers to the DrawManager.
 */
package com.calvera.engine.engine.world3d.node.primitive;

import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.opengl.drawable.DrawManager;

public class GLRectangle extends BaseNode2D {

	public GLRectangle(float width, float height) {
		setSize(width, height);
	}

	@Override
	protected void writeDrawData() {
		super.writeDrawData();

		DrawManager.getInstance().insertShape(_size, _modify);
	}

}
