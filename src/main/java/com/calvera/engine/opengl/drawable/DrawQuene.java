/*
 * Ordered list of draw elements that DrawManager fills, replays and clears.
 */
package com.calvera.engine.opengl.drawable;

import java.util.ArrayList;

public class DrawQuene {
	public ArrayList<DrawElement> drawList = new ArrayList<DrawElement>();
	
	public void clear() {
		drawList.clear();
	}
}
