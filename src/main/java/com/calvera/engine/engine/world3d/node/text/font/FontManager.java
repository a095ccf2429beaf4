/*
 * Holds one shared list of fonts, so the GL thread can draw all queued glyphs with formFont and
 * mark every font for redraw with unloadAll. init and getInstance both create the instance lazily.
 * After destroy, the next getInstance starts with an empty list and the old fonts are dropped.
 */
package com.calvera.engine.engine.world3d.node.text.font;

import android.graphics.Paint;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class FontManager {
	
	private LinkedList<Font> _fontList = new LinkedList<Font>();
	
	private static FontManager _instance = null;
	
	protected FontManager(){
		
	}
	
	public Font createFont(Paint paint, int width, int height){
		Font ft = new Font(paint, width, height);
		_fontList.add(ft);
		return ft;
	}
	
	public Font createFontDirectToHardware(Paint paint, int width, int height, GL10 gl){
		Font ft = new Font(paint, width, height, gl);
		_fontList.add(ft);
		return ft;
	}
	
	public void formFont(GL10 gl){
		for(int i=0;i<_fontList.size();i++){
			_fontList.get(i).formLetters(gl);
		}
	}
	
	public void unloadAll(){
		for(int i=0;i<_fontList.size();i++){
			_fontList.get(i).unload();
		}
	}
	
	public static void init(){
		if(_instance == null){
			_instance = new FontManager();
		}
	}
	
	public static FontManager getInstance(){
		if(_instance == null){
			_instance = new FontManager();
		}
		return _instance;
	}
	
	public static void destroy(){
		_instance = null;
	}
}
