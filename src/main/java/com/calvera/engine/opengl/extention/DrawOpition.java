/*
 * Bit flags for draw modes, 1 and 2, combinable with bitwise OR.
 */
package com.calvera.engine.opengl.extention;

public class DrawOpition
{
	public static final int DRAW_NORMAL = 1;
	public static final int DRAW_TEXTURE = 1 << 1;
}
