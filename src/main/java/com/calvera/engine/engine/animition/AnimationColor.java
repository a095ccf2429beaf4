/*
 * Fades a node's RGBA linearly over a fixed number of update calls by stepping each channel by a
 * precomputed per-frame delta, and returns itself to the Animation pool when freed.
 */
package com.calvera.engine.engine.animition;

import com.calvera.engine.engine.world3d.node.BaseNode2D;

public class AnimationColor extends BaseAnimation{
	private float _dR;
	private float _dG;
	private float _dB;
	private float _dAlpha;
	private float _sR;
	private float _sG;
	private float _sB;
	private float _sAlpha;
	
	public void set(int frameCount,float[] scolor,float[] ecolor){
		_frameCount = frameCount;
		
		_sR = scolor[0];
		_sG = scolor[1];
		_sB = scolor[2];
		_sAlpha = scolor[3];
		
		// Example: alpha going from 0 to 1 over 4 frames gives a delta of 0.25, so successive
		// updates set 0.25, 0.5, 0.75 and then 1.0.
		_dR = (ecolor[0] - _sR) / frameCount;
		_dG = (ecolor[1] - _sG) / frameCount;
		_dB = (ecolor[2] - _sB) / frameCount;
		_dAlpha = (ecolor[3] - _sAlpha) / frameCount;	
	}
	@Override
	protected void free(){
		super.free();
		Animation.getInstance().putBackAnimationColor(this);
	}
	@Override
	public boolean update(BaseNode2D node){
		boolean isEnd = false;
		
		if(_firstPlay){
			// The start colour is applied here and then replaced by the first stepped value in the
			// same call.
			node.setRGBA(_sR, _sG, _sB, _sAlpha);
			_firstPlay = false;
		}
		
		_frameCount--;
		_sR += _dR;
		_sG += _dG;
		_sB += _dB;
		_sAlpha += _dAlpha;
		
		node.setRGBA(_sR, _sG, _sB, _sAlpha);
		
		if(_frameCount == 0){
			isEnd = true;
		}
		return isEnd;
	}
}
