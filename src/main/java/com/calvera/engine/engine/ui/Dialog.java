/*
 * A sprite that intercepts input and holds at most one content child. show brings it to the top of
 * its parent and plays a scale pop with a colour fade; close only hides it.
 */
package com.calvera.engine.engine.ui;

import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.opengl.texture.Texture;

public class Dialog extends Sprite2D {

	
	public Dialog(Texture tex, float left, float top, float width, float height) {
		super(tex, left, top, width, height);
		setIntercept(true);
	}

	/**
	 * Fails if the dialog already has any child, so a second call throws IllegalAccessError.
	 */
	public void setContent(BaseNode2D node) {
		if (size() > 0)
			throw new IllegalAccessError("Dialog has content already!");
		addChild(node);
	}

	/**
	 * Does nothing until the dialog has a parent. Scale keyframes 0.1, 1.2, 1 use segment times 10
	 * and 10. The three colour keyframes use segment times 50 and 50.
	 */
	public void show() {
		if (_parent != null) {
			moveTop();
			Animation.getInstance().executeScale(this, new int[] { 10, 10 },
					new float[] { 0.1f, 1.2f, 1 });
			Animation.getInstance().executeColor(this, new int[] { 50, 50 },
					new float[][] { { 0.1f, 1, 0.1f, 1 },
							{ 0.7f, 0.3f, 0.5f, 0.5f },
							{ 1, 1, 1, 1 } });
		}
	}

	/**
	 * True while any animation is attached, including ones not started by show.
	 */
	public boolean isInAnimation() {
		return getAnimation() != null;
	}

	public void close() {
		setVisible(false);
	}
	
	
	
}
