/*
 * A node that only stores a shape type such as SHAPE_LINE or SHAPE_RECTANGLE; its draw step adds
 * nothing beyond the base node's.
 */
package com.calvera.engine.engine.world3d.node.primitive;

import com.calvera.engine.engine.world3d.node.BaseNode2D;

public class GLShape extends BaseNode2D {
	public static final int SHAPE_LINE = 1;
	public static final int SHAPE_RECTANGLE = 2;

	private int _type;

	public GLShape(int type) {
		_type = type;
	}

	@Override
	protected void writeDrawData() {
		super.writeDrawData();
	}

	public int type() {
		return _type;
	}
}
