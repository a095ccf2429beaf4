/*
 * Runs one node's animation as four independent queues of move, scale, rotate and colour segments,
 * all taken from the Animation pools. Within a queue the segments play in order; across queues the
 * heads advance together, each getting one update per call. The execute methods validate argument
 * lengths and append segments, and play arms the executor. update then drives it each frame until
 * every queue is empty, at which point end returns all segments and the executor itself to the
 * pools.
 */
package com.calvera.engine.engine.animition;

import com.calvera.engine.engine.world3d.node.BaseNode2D;

import java.util.ArrayList;

public class AnimationExecutor {
	private ArrayList<AnimationMove> _moveList;
	private ArrayList<AnimationScale> _scaleList;
	private ArrayList<AnimationColor> _colorList;
	private ArrayList<AnimationRotate> _rotateList;

	/**
	 * update does nothing until play sets this, and end clears it again.
	 */
	private boolean _isPlaying = false;
	
	protected AnimationExecutor(){
		_moveList = new ArrayList<AnimationMove>();
		_scaleList = new ArrayList<AnimationScale>();
		_colorList = new ArrayList<AnimationColor>();
		_rotateList = new ArrayList<AnimationRotate>();
	}
	public void excuteMoveByDuration(int[] duration,float[] position){
		// Validation runs before any segment is taken from the pool, so a bad call appends
		// nothing. Each segment reads four consecutive position values and shares two of them with
		// the next segment.
		if((duration.length+1)*2 != position.length)throw new IllegalArgumentException();
		
		for(int i=0;i<duration.length;i++){
			AnimationMove anim = Animation.getInstance().getAnimitionMove();
			anim.setByDuration(duration[i], position[i * 2], position[i * 2 + 1], position[i * 2 + 2], position[i * 2 + 3]);
			// Only the first segment of this call snaps the node to its start point; later
			// segments continue from wherever the previous one left the node. When this call
			// appends to a running executor, that snap happens once the earlier segments finish.
			if(i == 0){
				anim._firstPlay = true;
			}
			_moveList.add(anim);
		}
	}
	public void executeMove(int[] frameSize,float[] position){
		if((frameSize.length+1)*2 != position.length)throw new IllegalArgumentException();
		
		for(int i=0;i<frameSize.length;i++){
			AnimationMove anim = Animation.getInstance().getAnimitionMove();
			anim.set(frameSize[i], position[i * 2], position[i * 2 + 1], position[i * 2 + 2], position[i * 2 + 3]);
			if(i == 0){
				anim._firstPlay = true;	
			}
			_moveList.add(anim);
		}
	}
	
	public void executeScaleSelfByDuration(int[] duration,float[] scales){
		if(duration.length+1 != scales.length)throw new IllegalArgumentException();

		for(int i=0;i<duration.length;i++){
			AnimationScale anim = Animation.getInstance().getAnimationScale();
			anim.setScaleSelfByDuration(duration[i], scales[i], scales[i+1]);
			if(i == 0){
				anim._firstPlay = true;	
			}
			_scaleList.add(anim);
		}	
	}	
	
	public void executeScaleByDuration(int[] duration,float[] scales){
		if(duration.length+1 != scales.length)throw new IllegalArgumentException();

		for(int i=0;i<duration.length;i++){
			AnimationScale anim = Animation.getInstance().getAnimationScale();
			anim.setScaleByDuration(duration[i], scales[i], scales[i+1]);
			if(i == 0){
				anim._firstPlay = true;	
			}
			_scaleList.add(anim);
		}	
	}
	
	public void executeScale(int[] frameSize,float[] scales){
		if(frameSize.length+1 != scales.length)throw new IllegalArgumentException();

		for(int i=0;i<frameSize.length;i++){
			AnimationScale anim = Animation.getInstance().getAnimationScale();
			anim.set(frameSize[i], scales[i], scales[i+1]);
			if(i == 0){
				anim._firstPlay = true;
			}			
			_scaleList.add(anim);
		}	
	}
	
	public void executeScaleSelf(int[] frameSize,float[] scales){
		if(frameSize.length+1 != scales.length)throw new IllegalArgumentException();

		for(int i=0;i<frameSize.length;i++){
			AnimationScale anim = Animation.getInstance().getAnimationScale();
			anim.setScaleSelf(frameSize[i], scales[i], scales[i+1]);
			if(i == 0){
				anim._firstPlay = true;
			}			
			_scaleList.add(anim);
		}		
	}
	
	public void executeRotate(int[] frameSize,float cx,float cy,float[] params){
		if(frameSize.length+1 != params.length)throw new IllegalArgumentException();

		for(int i=0;i<frameSize.length;i++){
			AnimationRotate anim = Animation.getInstance().getAnimationRotate();
			anim.set(frameSize[i], cx, cy, params[i], params[i+1]);
			if(i == 0){
				anim._firstPlay = true;
			}
			_rotateList.add(anim);					
		}	
	}	
	
	public void executeRotatePosition(int[] frameSize,float cx,float cy,float[] params){
		if(frameSize.length+1 != params.length)throw new IllegalArgumentException();

		for(int i=0;i<frameSize.length;i++){
			AnimationRotate anim = Animation.getInstance().getAnimationRotate();
			anim.setRotatePosition(frameSize[i], cx, cy, params[i], params[i+1]);
			if(i == 0){
				anim._firstPlay = true;
			}
			_rotateList.add(anim);					
		}			
	}
	
	public void executeRotateByDuration(int[] duration,float cx,float cy,float[] params){
		if(duration.length+1 != params.length)throw new IllegalArgumentException();

		for(int i=0;i<duration.length;i++){
			AnimationRotate anim = Animation.getInstance().getAnimationRotate();
			anim.setRotateByDuration(duration[i], cx, cy, params[i], params[i+1]);
			if(i == 0){
				anim._firstPlay = true;
			}
			_rotateList.add(anim);					
		}		
	}
	
	public void executeRotatePositionByDuration(int[] duration,float cx,float cy,float[] params){
		if(duration.length+1 != params.length)throw new IllegalArgumentException();

		for(int i=0;i<duration.length;i++){
			AnimationRotate anim = Animation.getInstance().getAnimationRotate();
			anim.setRotatePositionByDuration(duration[i], cx, cy, params[i], params[i+1]);
			if(i == 0){
				anim._firstPlay = true;
			}
			_rotateList.add(anim);					
		}		
	}
	
	public void executeColor(int[] frameSize,float[][] colors){
		// colors[i] and colors[i+1] are passed as start and end arrays, and AnimationColor reads
		// four channels from each.
		if(frameSize.length+1 != colors.length)throw new IllegalArgumentException();

		for(int i=0;i<frameSize.length;i++){
			AnimationColor anim = Animation.getInstance().getAnimationColor();
			anim.set(frameSize[i], colors[i], colors[i+1]);
			if(i == 0){
				anim._firstPlay = true;
			}
			_colorList.add(anim);					
		}	
	}
	public void play(){
		_isPlaying = true;
	}
	/**
	 * Each removed segment's free returns it to its own pool, and the executor is pooled last,
	 * after all its queues are empty.
	 */
	private void free(){
		while(_moveList.size() != 0){
			AnimationMove a = _moveList.remove(0);
			a.free();
		}  
		while(_scaleList.size() != 0){
			AnimationScale a = _scaleList.remove(0);
			a.free();
		}
		while(_rotateList.size() != 0){
			AnimationRotate a = _rotateList.remove(0);
			a.free();
		}
		while(_colorList.size() != 0){
			AnimationColor a = _colorList.remove(0);
			a.free();
		}
		Animation.getInstance().putBackExecutor(this);  
	}
	/**
	 * Can also be called from outside to stop early: the remaining segments are released without
	 * reaching their end values, and the executor goes back to the pool.
	 */
	public void end(){
		_isPlaying = false;
		free();
	}
	public boolean update(BaseNode2D node){
		// Returns false while idle, including after end, so a finished executor no longer changes
		// its node.
		if(!_isPlaying){
			return false;
		}
		
		// A segment that finishes here is freed at once, and the next one in its queue starts on
		// the following call, not this one.
		if(_moveList.size() != 0){
			AnimationMove a = _moveList.get(0);
			if(a.update(node)){
				a = _moveList.remove(0);
				a.free();
			}
		}
		
		if(_scaleList.size() != 0){
			AnimationScale a = _scaleList.get(0);
			if(a.update(node)){
				a = _scaleList.remove(0);
				a.free();
			}
		}
		
		if(_rotateList.size() != 0){
			AnimationRotate a = _rotateList.get(0);
			if(a.update(node)){
				a = _rotateList.remove(0);
				a.free();
			}
		}
		
		if(_colorList.size() != 0){
			AnimationColor a = _colorList.get(0);
			if(a.update(node)){
				a = _colorList.remove(0);
				a.free();
			}
		}		
		
		// Example: move segments of 10 and 20 frames, with no other queues, end on the 30th
		// update, which frees everything and returns true.
		if(_moveList.size() == 0 && _scaleList.size() == 0 && 
				_colorList.size() == 0 && _rotateList.size() == 0){  
			end();
			// true is returned only on the call that finishes the last queue.
			return true;
		}
				
		return false;		
	}	
}
