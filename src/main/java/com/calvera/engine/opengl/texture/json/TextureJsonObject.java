/*
 * Holds one atlas frame: its name, pixel rectangle and rotation flag.
 */
package com.calvera.engine.opengl.texture.json;

public class TextureJsonObject {
	public String name;
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean rotated;
}
