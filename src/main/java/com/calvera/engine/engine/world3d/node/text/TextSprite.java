/*
 * Draws a string by looking up a texture region for each character and queuing one textured quad
 * per glyph along the x axis. Glyphs are placed by moving the node's shared _modify.translateX.
 * writeDrawData saves that value at the start and restores it at the end, so the node's position
 * is unchanged after each draw. The constructors differ only in how they build the
 * character-to-region map.
 */
package com.calvera.engine.engine.world3d.node.text;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.opengl.drawable.DrawManager;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;

import java.util.HashMap;
import java.util.Set;

public class TextSprite extends BaseNode2D {

	public final static int ALIGN_LEFT = 0x0001;
	public final static int ALIGN_MIDDLE = 0x0002;
	public final static int ALIGN_RIGHT = 0x0003;
	public static boolean ALIGIN_MIDDLE_BUG_FIEXED = false;

	private HashMap<Character, TextureRegion> _letterMap;
	private String _text;
	private int _align;
	
	public TextSprite(Texture tex, float[][] cooder, String word) {
		super();
		// The i-th row of coordinates belongs to the i-th character. If a character repeats, the
		// later region replaces the earlier one.
		if (cooder.length != word.length()) throw new IllegalArgumentException("argument error!");
		_letterMap = new HashMap<Character, TextureRegion>();
		for (int i=0; i<word.length(); i++) {
			_letterMap.put(word.charAt(i), 
					TextureRegionManager.getInstance().createTextureRegion(tex, cooder[i][0], cooder[i][1], cooder[i][2], cooder[i][3]));
		}
		setAlign(ALIGN_LEFT);
	}
	
	public TextSprite(TextureRegion[] regions, String word) {
		super();
		if (regions.length != word.length()) throw new IllegalArgumentException("argument error!");
		_letterMap = new HashMap<Character, TextureRegion>();
		for (int i=0; i<word.length(); i++) {
			_letterMap.put(word.charAt(i), regions[i]);
		}
		setAlign(ALIGN_LEFT);
	}
	
	/**
	 * Single-character keys map straight to their character. Longer names map only if codeMap
	 * gives them a character, and other names are dropped.
	 */
	public TextSprite(HashMap<String, TextureRegion> regions, HashMap<String, Character> codeMap) {
		super();
		if (regions != null) {
			_letterMap = new HashMap<Character, TextureRegion>();
			Set<String> regionKeys = regions.keySet();
			Set<String> codeKeys = null;
			if (codeMap != null) {
				codeKeys = codeMap.keySet();
			}
			for (String k : regionKeys) {
				if (k.length() == 1) {
					_letterMap.put(k.charAt(0), regions.get(k));
				} else {
					if (codeKeys != null) {
						Character code = null;
						if (codeKeys.contains(k)) {
							code = codeMap.get(k);
							_letterMap.put(code, regions.get(k));
						}
					}
				}
			}
			setAlign(ALIGN_LEFT);
		}
	}
	
	public void setAlign(int align) {
		_align = align;
	}
	
	public void setText(String text) {
		_text = text;
	}
	
	public String getText() {
		return _text;
	}
	
	@Override
	protected void writeDrawData() {
		// With no text set, nothing is queued.
		if (_text == null) return;
		int len = _text.length();
		// _modify is shared with the node, so its x is saved here and restored after the glyphs
		// are placed.
		float x = _modify.translateX;
		switch(_align) {
		case ALIGN_LEFT:
			float width = 0;
			float half = 0;
			for (int i=0; i<len; i++) {
				Character c = _text.charAt(i);
				TextureRegion region = _letterMap.get(c);
				if (region == null) {
					Debug.err(_text+":"+c);
					continue;
				}
				// A region stored rotated in its texture is advanced by its height, since its
				// visible width is the stored height.
				if (region.rotate()) width = region.getHeight();
				else width = region.getWidth();

				// Stepping half a glyph, drawing, then stepping the other half places each glyph
				// centre-to-centre. For width 10 at scale 2, the glyph is drawn 10 units right of
				// the pen and the pen ends 20 units on.
				half = width*getScaleX()/2;
				_modify.translateX += half;
				DrawManager.getInstance().insertTexture(region, _modify);
				_modify.translateX += half;
			}
			break;
		case ALIGN_MIDDLE:
			float middle = 0;
			for (int i=0; i<len; i++) {
				Character c = _text.charAt(i);
				TextureRegion region = _letterMap.get(c);
				if (region == null) {
					Debug.err(_text+":"+c);
					continue;
				}
				if (region.rotate()) width = region.getHeight();
				else width = region.getWidth();
				middle += width;
			}
			// Shifts left by half the unscaled total unless ALIGIN_MIDDLE_BUG_FIEXED is set. For
			// glyph widths 10 and 20 at scale 2, the flag off gives a shift of 15 and on gives 30,
			// while the glyphs span 60.
			_modify.translateX -= middle*(ALIGIN_MIDDLE_BUG_FIEXED?getScaleX():1)/2;
			for (int i=0; i<len; i++) {
				Character c = _text.charAt(i);
				TextureRegion region = _letterMap.get(c);
				if (region == null) continue;
				
				if (region.rotate()) width = region.getHeight();
				else width = region.getWidth();
				half = width*getScaleX()/2;
				_modify.translateX += half;
				DrawManager.getInstance().insertTexture(region, _modify);
				_modify.translateX += half;
			}
			break;
		case ALIGN_RIGHT:
			// Glyphs are placed from the last character backwards, so the start position becomes
			// the right edge of the text.
			for (int i=len-1; i>=0; i--) {
				Character c = _text.charAt(i);
				TextureRegion region = _letterMap.get(c);
				if (region == null) continue;
				if (region.rotate()) width = region.getHeight();
				else width = region.getWidth();
				half = width*getScaleX()/2;
				_modify.translateX -= half;
				DrawManager.getInstance().insertTexture(region, _modify);
				_modify.translateX -= half;
			}
			break;
		}
		// Restoring x means repeated draws do not drift across frames.
		_modify.translateX = x;
	}
}
