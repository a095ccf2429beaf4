/*
 * Plays a looping 2D animation in which each frame is a texture region, with region picking done
 * by the inherited index stepping. The constructors either build regions from a texture plus
 * per-frame rectangles or take ready-made regions. They all end in the public init, which sizes
 * the base counters and copies the regions into this object's own array. After that, region(),
 * getWidth() and getHeight() report whichever frame _frameIndex currently selects.
 */
package com.calvera.engine.engine.world3d.node.sprite.framesequence;

import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;

public class FrameSequence2D extends BaseFrameSequence {
	
	private TextureRegion[] _texRegion;

	/**
	 * cost more resouces to Create TextureRegion
	 * @param tex
	 * @param frames
	 * @param act
	 */
	public FrameSequence2D(Texture tex, float[][] frames, Action act) {
		TextureRegion[] texRegion = new TextureRegion[frames.length];
		for (int i=0; i<frames.length; i++) {
			// Each frames[i] row is read as left, top, width, height, the same order
			// setTextureRegion takes, so every row needs at least four entries.
			texRegion[i] = TextureRegionManager.getInstance().createTextureRegion(tex, 
					frames[i][0], frames[i][1], frames[i][2], frames[i][3]);
		}
		init(texRegion, act);
	}
	
	/**
	 * cost more resouces to Create TextureRegion
	 * @param tex
	 */	
	public FrameSequence2D(Texture tex, float[][] frames, Action act, int[] duration) {
		TextureRegion[] texRegion = new TextureRegion[frames.length];
		for (int i=0; i<frames.length; i++) {
			texRegion[i] = TextureRegionManager.getInstance().createTextureRegion(tex, 
					frames[i][0], frames[i][1], frames[i][2], frames[i][3]);
		}
		init(texRegion, act, duration);
	}
	
	public FrameSequence2D(TextureRegion[] texRegions, Action act) {
		init(texRegions, act);
	}
	
	public FrameSequence2D(TextureRegion[] texRegions, Action act, int[] duration) {
		init(texRegions, act, duration);
	}
	
	private void init(TextureRegion[] texRegions, Action act) {
		int[] duration = new int[texRegions.length];
		// A duration of 1 per frame means each call to next() moves to a new frame.
		for (int i=0; i<duration.length; i++) duration[i] = 1;
		init(texRegions, act, duration);
	}
	
	/**
	 * Overwrites entries of the array that init created without changing its length, so init must
	 * have run first and texRegions must not be longer than that array.
	 */
	public void initForDynamicLoad(TextureRegion[] texRegions) {
		if (_action == null) {
			if (_texRegion != null) {
				if (_texRegion.length != texRegions.length) {
					throw new NullPointerException();
				}
			}
		}
		int len = texRegions.length;
		for (int i=0; i<len; i++) {
			_texRegion[i] = texRegions[i];
		}
	}
	
	/**
	 * 
	 * @param texRegions
	 * @param act
	 * @param duration > 0
	 */
	public void init(TextureRegion[] texRegions, Action act, int[] duration) {
		// The base init reads texRegions.length entries from duration, so duration must be at
		// least that long. Each entry is a hold count, and values of 1 or more make next()
		// advance.
		super.init(texRegions.length, duration);
		// Copying into a new array means later changes to the caller's array do not change the
		// sequence.
		_texRegion = new TextureRegion[_size];
		for (int i=0; i<_size; i++) {
			_texRegion[i] = texRegions[i];
		}
		bindAction(act);
	}

	/**
	 * Replaces frame i in place, and i must lie within the size given to init.
	 */
	public void setTextureRegion(int i,
			Texture tex, float left, float top, float width, float height) {
		_texRegion[i] = TextureRegionManager.getInstance().createTextureRegion(tex, left, top, width, height);
	}

	public void setTextureRegion(int i,
			TextureRegion texregion) {
		_texRegion[i] = texregion;
	}
	
	public float getWidth() {
		return _texRegion[_frameIndex].getWidth();
	}

	public float getHeight() {
		return _texRegion[_frameIndex].getHeight();
	}
	
	public TextureRegion region() {
		return _texRegion[_frameIndex];
	}
	
	public int getIndex(){
		return _frameIndex;
	}
}
