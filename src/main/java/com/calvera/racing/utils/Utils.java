package com.calvera.racing.utils;

import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.racing.app.App;

/**
 * Small builders shared by the game's scenes.
 */
public class Utils {
	/**
	 * A TextSprite that writes digits with the num0 to num9 regions of the UI atlas.
	 */
	public static TextSprite createNumber() {
		// The character string must follow the region order: its character k is drawn with region
		// k.
		return new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4",
				"num5", "num6", "num7", "num8", "num9"), "0123456789");
	}
}
