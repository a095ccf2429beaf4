/*
 * Lays out a string as one textured quad per character in an atlas drawn from the font's texture,
 * and keeps the unscaled size of the block. setText rebuilds every quad. writeDrawData then pushes
 * this node's transform and mask onto the atlas each frame and queues the atlas with the draw
 * manager.
 */
package com.calvera.engine.engine.world3d.node.text;

import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.text.font.Font;
import com.calvera.engine.opengl.drawable.DrawManager;
import com.calvera.engine.opengl.drawable.atlas.AtlasStaticTexture;
import com.calvera.engine.opengl.status.GLStatus;
import com.calvera.engine.opengl.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL11;

public class NativeTextSprite extends BaseNode2D {

	private String _text;
	private Font _font;
	private AtlasStaticTexture _atlas;
	private float _textWidth;
	private float _textHeight;
	
	public NativeTextSprite(Font font, int maxCharNum) {
		super();
		_font = font;
		
		// The atlas reports the font's id, so its quads draw from the font's glyph texture.
		// maxCharNum sizes the atlas, 100 by default.
		_atlas = new AtlasStaticTexture(_font.id(), maxCharNum) {
			@Override
			public int id() {
				return _font.id();
			}
		};
		_textWidth = 0;
		_textHeight = 0;
		
		GLStatus status = new GLStatus();
		// Source blending uses the glyph alpha, so transparent parts of a glyph do not cover what
		// is behind it.
		status.srcBlend = GL11.GL_SRC_ALPHA;
		_atlas.setStatus(status);
		setColorFixed(false);
	}
	
	public NativeTextSprite(Font font) {
		this(font, 100);
	}
	
	public void setText(String str) {
		_text = str;
		
		// Each newline starts a new row. The atlas and both sizes are reset first, so old text
		// leaves nothing behind.
		String[] strs = str.split("\n");
		int x = 0;
		int y = 0;
		_atlas.clear();
		_textWidth = 0;
		_textHeight = 0;
		
		for (int k=0;k<strs.length;k++) {
			x = 0;
			int tempWidth = 0;
			for (int i=0,len=strs[k].length();i<len;i++) {
				char c = strs[k].charAt(i);
				Font.Letter lt = _font.createLetter(c);
				// A character the font cannot supply is skipped and does not move the pen.
				if (lt == null) continue;
				TextureRegion b = lt.bound;

				// Quad colours come from the node's current colour. Later colour changes reach
				// them through setRGBA.
				_atlas.insert(
						b.normLeft(), b.normTop(), b.normRight(), b.normBottom(), 
						x, y, x + b.getWidth(), y + b.getHeight(), _modify.r, _modify.g, _modify.b, _modify.alpha
						);
				x += b.getWidth();
				tempWidth += b.getWidth();
			}
			// The block width is the widest row: for "ab" of widths 8+8 and "c" of width 6, it is
			// 16.
			if (tempWidth > _textWidth) {
				_textWidth = tempWidth;
			}
			// Rows move toward negative y by one line height each. The height counts every row,
			// including rows that are empty.
			y -= _font.lineHeight();
			_textHeight += _font.lineHeight();
		}
	}
	
	
	/**
	 * Scaled by the node scale, because the stored sizes are in unscaled glyph units.
	 */
	public float getTextWidth() {
		return _textWidth * getScaleX();
	}
	
	public float getTextHeight() {
		return _textHeight * getScaleY();
	}
	
	public String getText() {
		return _text;
	}
	
	@Override
	public void setRGBA(float red, float green, float blue, float alpha) {
		super.setRGBA(red, green, blue, alpha);
		_atlas.updateColors(red, green, blue, alpha);
	}
	
	@Override
	protected void writeDrawData() {
		_atlas.setTransform(translateX(), translateY(), getScaleX(), getScaleY(), getRotateAngle());
		// The mask rectangle is copied each frame so the atlas is clipped like the node.
		_atlas.status().maskRect.set(_modify.status.maskRect);
		
		super.writeDrawData();
		DrawManager.getInstance().insertStaticTex(_atlas);
	}
}
