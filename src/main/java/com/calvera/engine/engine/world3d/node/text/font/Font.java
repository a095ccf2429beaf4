/*
 * Packs the glyphs of one Paint into a single font texture and draws them into it on the GL
 * thread. createLetter reserves a cell for each new char, filling rows left to right, and queues
 * it; formLetters later renders each queued glyph to a bitmap and copies it into its cell, so it
 * needs a live GL context. unload marks every letter as not drawn and queues it again, so the next
 * formLetters can restore the texture after the surface is lost.
 */
package com.calvera.engine.engine.world3d.node.text.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.FloatMath;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class Font {
	
	/**
	 * One glyph's cell in the font texture; _flagLoad records whether its pixels have been
	 * uploaded since the last unload.
	 */
	public class Letter{
		public char c;
		public TextureRegion bound;     //没算字符间隔！
		private boolean _flagLoad;
		
		public Letter(char c, Texture tex, int left, int top, int width, int height){
			this.c = c;
			bound = TextureRegionManager.getInstance().createTextureRegion
					(tex, left, top, width, height);
			_flagLoad = false;
		}
		
		public void unload(){
			_flagLoad = false;
		}
		
		/**
		 * Draws the char into a bitmap the size of its cell, with the baseline at minus the ascent
		 * so the glyph's top lands at row 0, then copies it into the texture at the cell's corner.
		 * It does nothing while already loaded, so a letter queued twice is uploaded only once.
		 */
		public void load(GL10 gl){
			if(!_flagLoad){
				Debug.err("letter");
				Bitmap b = Bitmap.createBitmap((int)bound.getWidth(), _lineHeight,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(b);
				float baseLine = - _paint.getFontMetrics().ascent;
				
				canvas.drawText(String.valueOf(c), 0, baseLine, _paint);
				
				GLHelper.bindTexture(gl, _fontTexture.getId());
				GLHelper.texSubImage2D(gl, (int)bound.left(), (int)bound.top(), b);
				b.recycle();
				_flagLoad = true;
			}
		}
	}
	
	private LinkedList<Letter> _letterList;
	/**
	 * Letters still waiting for their pixels to be drawn; formLetters empties it.
	 */
	private ArrayList<Letter> _letterForForm;
	
	private Texture _fontTexture;
	
	private int _currentX;
	private int _currentY;
	
	private int _lineHeight;
	
	private float _leading;
	
	private Paint _paint;
	
	protected Font(Paint paint, int width, int height){
		_letterList = new LinkedList<Font.Letter>();
		_letterForForm = new ArrayList<Font.Letter>();
		_fontTexture = TextureManager.getInstance().createTexture(width, height, true);
		_currentX = 0;
		_currentY = 0;
		_paint = new Paint(paint);
		// Row height covers the top-to-descent extent, rounded up; e.g. top -23.2 and descent 5.1
		// give ceil(28.3) = 29 pixels.
		_lineHeight = (int)FloatMath.ceil
				(Math.abs(_paint.getFontMetrics().top) + Math.abs(_paint.getFontMetrics().descent));
		_leading = _paint.getFontMetrics().leading;
	}
	
	protected Font(Paint paint, int width, int height, GL10 gl){
		_letterList = new LinkedList<Font.Letter>();
		_letterForForm = new ArrayList<Font.Letter>();
		_fontTexture = TextureManager.getInstance().createTextureDirectToHardware(width, height, gl);
		_currentX = 0;
		_currentY = 0;
		_paint = new Paint(paint);
		_lineHeight = (int)FloatMath.ceil
				(Math.abs(_paint.getFontMetrics().top) + Math.abs(_paint.getFontMetrics().descent));
		_leading = _paint.getFontMetrics().leading;
	}
	
	public void createLetters(String text){
		int len = text.length();
		for(int i=0; i<len;i++){
			char c = text.charAt(i);
			createLetter(c);
		}
	}
	
	/**
	 * 生成字符的映射，但没有绘制到显存上。
	 * 绘制到显存需要调用formLetters。
	 * Returns null when the texture has no room left for the char.
	 */
	public Letter createLetter(char c){
		Letter lt = getLetter(c);
		if(lt == null){
			String text = String.valueOf(c);
			// Cell width is the glyph's advance plus the font leading, truncated to an int.
			int width = (int)(_paint.measureText(text)+_leading);
			
			// When the glyph would cross the right edge, wrap to the next row; the extra 1 keeps a
			// blank pixel row between rows. A row that would pass the texture's bottom has no room.
			if(_currentX+width > _fontTexture.width()){
				_currentX = 0;
				_currentY += _lineHeight+1;
			}
			if(_currentY+_lineHeight > _fontTexture.height()){
				// Once full, the cursor stays past the bottom, so every later new char also gets
				// null; e.g. with height 64 and 29-pixel rows, rows start at y 0 and 30, and a
				// third row at 60 would need up to 89.
				return null;
			}
			
			lt = new Letter(c, _fontTexture, _currentX, _currentY, width, _lineHeight);
			_letterList.add(lt);
			_letterForForm.add(lt);
			// The cursor skips one pixel after each cell so neighbouring glyphs never share a
			// column.
			_currentX += width+1;
			Debug.print("font:"+_currentY);
		}
		return lt;
	}
	
	public void formLetters(GL10 gl){
		for(int i=0;i<_letterForForm.size();i++){
			_letterForForm.get(i).load(gl);
		}
		_letterForForm.clear();
	}
	
	public void unload(){
		for(int i=0;i<_letterList.size();i++){
			Letter lt = _letterList.get(i);
			lt.unload();
			_letterForForm.add(lt);
		}
	}
	
	/**
	 * Linear scan by char; returns the first match, or null if the char has no cell yet.
	 */
	public Letter getLetter(char c){
		Letter temp;
		for(int i=0;i<_letterList.size();i++){
			temp = _letterList.get(i);
			if(temp.c == c){
				return temp;
			}
		}
		return null;
	}
	
	public int id(){
		return _fontTexture.getId();
	}
	
	public float lineHeight(){
		return _lineHeight;
	}
}
