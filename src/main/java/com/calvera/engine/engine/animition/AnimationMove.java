/*
 * Moves a node in a straight line. In frame mode it moves by a fixed step per update call; in
 * duration mode the step is scaled by the frame time read from Clock and clamped so that the total
 * travel matches the endpoints.
 */
package com.calvera.engine.engine.animition;

import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.BaseNode2D;

public class AnimationMove extends BaseAnimation{
	private float _initX;
	private float _initY;
	private float _vx;
	private float _vy;
	
	public void setByDuration(int duration,float initX,float initY,float endX,float endY){
		_frameCount = duration;
		_autoFPS = true;
		
		_initX = initX;
		_initY = initY;
		// Velocity here is per unit of Clock.frameDuration; for example, going from 0 to 50 over
		// 100 gives 0.5.
		_vx = (endX - initX) / duration;
		_vy = (endY - initY) / duration;	
	}
	
	public void set(int frameCount,float initX,float initY,float endX,float endY){
		_autoFPS = false;
		_frameCount = frameCount;
		
		_initX = initX;
		_initY = initY;
		_vx = (endX - initX) / frameCount;
		_vy = (endY - initY) / frameCount;	
	}
	
	@Override
	protected void free() {
		super.free();
		Animation.getInstance().putBackAnimationMove(this);
	}
	
	@Override
	public boolean update(BaseNode2D node) {
		boolean isEnd = false;
		if(_firstPlay){
			node.moveTo(_initX, _initY);
			_firstPlay = false;
		}
		
		if(_autoFPS){
			// _frameCount holds the remaining duration; advance by the elapsed frame time
			int clockDuration = (int) Clock.frameDuration();
			// Example: with 100 remaining and 16 per frame, six calls move 48, then the seventh
			// clamps to 4, moves 2 and ends. An exact fit leaves 0 without ending, so the next
			// call with a positive frame time clamps to 0 and ends without moving.
			if(_frameCount - clockDuration < 0){
				clockDuration = _frameCount;
				isEnd = true;
				_frameCount = 0;
			}else{
				_frameCount = _frameCount - clockDuration;
			}
			node.move(_vx * clockDuration, _vy * clockDuration);
		}else{
			_frameCount--;
			node.move(_vx, _vy);
			
			if(_frameCount == 0){
				isEnd = true;
			}	
		}	
		
		return isEnd;
	}
}
