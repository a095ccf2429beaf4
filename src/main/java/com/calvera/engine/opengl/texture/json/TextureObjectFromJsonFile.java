/*
 * Holds an atlas image name and the frames parsed for it.
 */
package com.calvera.engine.opengl.texture.json;

import java.util.ArrayList;

public class TextureObjectFromJsonFile {
	public String name;
	public ArrayList<TextureJsonObject> list=new ArrayList<TextureJsonObject>();
}
