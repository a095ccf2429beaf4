package com.calvera.engine.engine.ui;

import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.opengl.texture.Texture;

/**
 * An on-screen stick: a background pad with a knob on top. background and middle each hold the
 * texture rect left, top, width, height.
 */
public class JoyStick extends BaseNode2D {

	public JoyStick(Texture tex, float[] background, float[] middle) {
		Sprite2D bg = new Sprite2D(tex, background[0], background[1], background[2], background[3]);
		addChild(bg);
		// The knob is added after the pad, so it is drawn over it and asked first for touches.
		addChild(new Sprite2D(tex, middle[0], middle[1], middle[2], middle[3]));
		// The stick's bounds are the pad's; the knob does not widen them.
		setSize(bg.width(), bg.height());
	}
}
