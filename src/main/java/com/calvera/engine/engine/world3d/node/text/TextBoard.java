/*
 * Renders Android text into an off-screen bitmap that mirrors a GL texture, and keeps a static
 * list of every board made by the factory. drawText only marks a board dirty. loadAllToHardware,
 * run with a GL context, uploads dirty bitmaps and deletes the textures of boards flagged as
 * destroyed, dropping them from the list. Destruction is therefore split: destroy() frees the
 * bitmap right away, and the GL texture goes on the next loadAllToHardware call.
 */
package com.calvera.engine.engine.world3d.node.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLUtils;

import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TextBoard {

	private static ArrayList<TextBoard> _list = new ArrayList<TextBoard>();
	private Canvas _canvas;
	private Paint _tempPaint;
	private PorterDuffXfermode _mode;
	private Bitmap _bitmap;
	private Texture _texture;
	private boolean _isDirty;
	protected boolean _destroyed;
	
	private TextBoard(int width, int height) {
		_tempPaint = new Paint();
		// A CLEAR-mode paint sets the pixels it covers to fully transparent.
		_mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	_texture = TextureManager.getInstance().createTexture(width, height, true);
        _canvas = new Canvas(_bitmap);

		_tempPaint.setXfermode(_mode);
		_isDirty = false;
		_destroyed = false;
	}
	
	public void drawText(String text,  float left, float top, float width, float height, Paint paint) {
		if (_destroyed) throw new IllegalAccessError("Textboard has been destroyed");
		// Erasing the box first stops earlier text in the same area from showing through.
		_canvas.drawRect(left, top, left + width,top + height, _tempPaint);
		// Canvas drawText takes the baseline as y, so adding the text size places the glyphs below
		// top.
		_canvas.drawText(text, left, top + paint.getTextSize(), paint);
		_isDirty = true;
	}
	
	public void loadToHardware(GL10 gl) {
		if (_isDirty) {
			GLHelper.bindTexture(gl, _texture.getId());
			// Replaces the whole texture with the bitmap from offset (0,0). The texture was
			// created at the bitmap's size.
			GLUtils.texSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, _bitmap);
			_isDirty = false;
		}
	}
	
	public Texture getTexture() {
		return _texture;
	}
	
	public void setDirty(boolean dirty) {
		_isDirty = dirty;
	}
	
	public boolean isDestroyed() {
		return _destroyed;
	}
	
	/**
	 * Only flags the board and frees the bitmap. The texture is deleted later by loadAllToHardware
	 * on the GL side.
	 */
	public void destroy() {
		_destroyed = true;
		_bitmap.recycle();
	}
	
	public void destroy(GL10 gl) {
		_destroyed = true;
		int[] texs = new int[]{_texture.getId()};
		gl.glDeleteTextures(1, texs, 0);
	}
	
	public static TextBoard createTextBoard(int width, int height) {
		TextBoard ret = new TextBoard(width, height);
		_list.add(ret);
		return ret;
	}
	
	public static void loadAllToHardware(GL10 gl) {
		// Walking backwards lets destroyed boards be removed without skipping the next entry.
		for (int i=_list.size()-1; i>=0; i--) {
			TextBoard b = _list.get(i);
			if (b.isDestroyed()) {
				destroyImmediately(b, gl);
				_list.remove(b);
			} else {
				b.loadToHardware(gl);
			}
		}
	}
	
	private static void destroyImmediately(TextBoard board, GL10 gl) {
		board.destroy(gl);
	}

	/**
	 * Boards stay in the list until the next loadAllToHardware removes them and deletes their
	 * textures.
	 */
	public static void destroyAll() {
		for (int i=0; i<_list.size(); i++) {
			_list.get(i).destroy();
		}
	}
	
}
