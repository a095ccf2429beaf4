/*
 * Process-wide singleton that pools animation objects and starts animations on 2D nodes. Each pool
 * is a free list: the get methods take from the front, or create a new object when the list is
 * empty, and the putBack methods, called from the objects' own free methods, append to the end.
 * Every execute method reuses the node's current executor if it has one and otherwise takes a
 * pooled one. It then appends the requested segments, stores the executor on the node and sets it
 * playing.
 */
package com.calvera.engine.engine.animition;

import com.calvera.engine.engine.world3d.node.BaseNode2D;

import java.util.ArrayList;

public class Animation {
	private static Animation _anim;
	/**
	 * This is the free list of idle executors, not the ones currently running.
	 */
	private ArrayList<AnimationExecutor> _executorList;
	private ArrayList<AnimationMove> _freeMoveList;
	private ArrayList<AnimationScale> _freeScaleList;
	private ArrayList<AnimationRotate> _freeRotateList;
	private ArrayList<AnimationColor> _freeColorList;
	
	protected Animation(){
		_executorList = new ArrayList<AnimationExecutor>();
		_freeMoveList = new ArrayList<AnimationMove>();
		_freeScaleList = new ArrayList<AnimationScale>();
		_freeRotateList = new ArrayList<AnimationRotate>();
		_freeColorList = new ArrayList<AnimationColor>();
	}
	protected void putBackAnimationMove(AnimationMove anim){
		_freeMoveList.add(anim);
	}
	protected void putBackAnimationScale(AnimationScale anim){
		_freeScaleList.add(anim);
	}
	protected void putBackAnimationRotate(AnimationRotate anim){
		_freeRotateList.add(anim);
	}
	protected void putBackAnimationColor(AnimationColor anim){
		_freeColorList.add(anim);
	}
	protected void putBackExecutor(AnimationExecutor executor){
		_executorList.add(executor);
	}
		
	protected AnimationMove getAnimitionMove(){
		if(_freeMoveList.size() == 0){
			return new AnimationMove();
		}else{
			return _freeMoveList.remove(0);
		}		
	}
	protected AnimationScale getAnimationScale(){
		if(_freeScaleList.size() == 0){
			return new AnimationScale();
		}else{
			return _freeScaleList.remove(0);
		}		
	}
	protected AnimationRotate getAnimationRotate(){
		if(_freeRotateList.size() == 0){
			return new AnimationRotate();
		}else{
			return _freeRotateList.remove(0);
		}		
	}
	protected AnimationColor getAnimationColor(){
		if(_freeColorList.size() == 0){
			return new AnimationColor();
		}else{
			return _freeColorList.remove(0);
		}		
	}
	protected AnimationExecutor getAnimationExecutor(){
		if(_executorList.size() == 0){
			return new AnimationExecutor();
		}else{
			return _executorList.remove(0);
		}		
	}
	
	public void executeMoveByDuration(BaseNode2D node,int[] duration,float[] position){
		AnimationExecutor e;
		// Reusing the node's executor queues the new segments behind any unfinished ones of the
		// same type instead of replacing them, while queues of other types keep running in
		// parallel.
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}
		// The executor's length check throws IllegalArgumentException here, before setAnimation,
		// so on bad input the node keeps its previous executor.
		e.excuteMoveByDuration(duration, position);		
		node.setAnimation(e);
		e.play();
	}
	
	///position 为每段的起点与终点坐标(x,y)，参数长度应当是(frameSize.length+1)*2
	public void executeMove(BaseNode2D node,int[] frameSize,float[] position){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}
		e.executeMove(frameSize, position);		
		node.setAnimation(e);
		e.play();
	}	
	
	/**
	 * scales needs one more value than frameSize has entries, because segment i runs from
	 * scales[i] to scales[i+1].
	 */
	public void executeScale(BaseNode2D node,int[] frameSize,float[] scales){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}
		e.executeScale(frameSize, scales);		
		node.setAnimation(e);
		e.play();
	}	
	
	public void executeScaleByDuration(BaseNode2D node,int[] duration,float[] scales){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}
		e.executeScaleByDuration(duration, scales);		
		node.setAnimation(e);
		e.play();
	}	
	
	/**
	 * Uses the same sequencing as executeScale, but each segment is configured through
	 * setScaleSelf.
	 */
	public void executeScaleSelf(BaseNode2D node,int[] frameSize,float[] scales){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}
		e.executeScaleSelf(frameSize, scales);		
		node.setAnimation(e);
		e.play();
	}	
	
	public void executeScaleSelfByDuration(BaseNode2D node,int[] duration,float[] scales){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}
		e.executeScaleSelfByDuration(duration, scales);		
		node.setAnimation(e);
		e.play();
	}	
	
	/**
	 * cx and cy are passed unchanged to every segment, while params gives one value per segment
	 * boundary, so params.length must be frameSize.length + 1.
	 */
	public void executeRotate(BaseNode2D node,int[] frameSize,float cx,float cy,float[] params){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}		
		e.executeRotate(frameSize, cx, cy, params);
		node.setAnimation(e);
		e.play();	
	}	
	
	public void executeRotatePosition(BaseNode2D node,int[] frameSize,float cx,float cy,float[] params){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}		
		e.executeRotatePosition(frameSize, cx, cy, params);
		node.setAnimation(e);
		e.play();		
	}	
	
	/**
	 * The ByDuration variants pass each duration entry where the frame-based variants pass a frame
	 * count, and they use the setter with the matching suffix.
	 */
	public void executeRotateByDuration(BaseNode2D node,int[] duration,float cx,float cy,float[] params){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}		
		e.executeRotateByDuration(duration, cx, cy, params);
		node.setAnimation(e);
		e.play();	
	}
	
	public void executeRotatePositionByDuration(BaseNode2D node,int[] duration,float cx,float cy,float[] params){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}		
		e.executeRotatePositionByDuration(duration, cx, cy, params);
		node.setAnimation(e);
		e.play();	
	}
	
	///colors 参数长度应当是frameSize.length+1，每个色值为RGBA
	public void executeColor(BaseNode2D node,int[] frameSize,float[][] colors){
		AnimationExecutor e;
		if(node.getAnimation() == null){
			e = getAnimationExecutor();
		}else{
			e = node.getAnimation();
		}
		e.executeColor(frameSize, colors);		
		node.setAnimation(e);
		e.play();
	}
	

	/**
	 * Created lazily on the first call with no synchronization; every caller after that shares the
	 * same pools.
	 */
	public static Animation getInstance(){
		if(_anim == null){
			_anim = new Animation();
		}
		return _anim;
	}

	
}
