/*
 * Steps a looping frame index forward and holds each frame for its own number of next() calls,
 * taken from a duration array that init copies. Subclasses must call init before next, resetIndex
 * or isLastFrame, because those read _size and _duration. The bound Action and the end listener
 * are only stored and handed back here; notifyEndLis must be called from outside.
 */
package com.calvera.engine.engine.world3d.node.sprite.framesequence;

public abstract class BaseFrameSequence {

	protected int[] _duration;
	protected int _size;
	protected int _frameIndex;
	protected int _count;
	protected Action _action = null;
	private FrameSequenceListener _lis;
	
	protected void init(int size, int[] duration) {
		_size = size;
		_frameIndex = 0;
		_count = 0;
		_duration = new int[_size];
		for (int i=0; i<_size; i++) {
			_duration[i] = duration[i];
		}
	}
	
	/**
	 * Sets the listener that is notified when the sequence ends.
	 * @param lis
	 */
	public void setFrameSequenceEndLis(FrameSequenceListener lis) {
		_lis = lis;
	}
	
	public void notifyEndLis() {
		if (_lis != null) {
			_lis.notifySequenceEnd();
		}
	}
	
	public void next() {
		_count ++;
		// The modulo wraps the last frame back to frame 0. With duration {2,1}, the first call
		// leaves frame 0 (count 1), the second moves to frame 1, and the third wraps to frame 0.
		if (_count >= _duration[_frameIndex]) {
			_frameIndex = (_frameIndex + 1) % _size;
			_count = 0;
		}
	}
	
	public void resetIndex() {
		_frameIndex = 0;
		_count = 0;
	}
	
	public void bindAction(Action act) {
		_action = act;
	}
	
	public Action getAction() {
		return _action;
	}
	
	public boolean isLastFrame() {
		// True on the last call-count of the last frame, so the next call to next() wraps to frame
		// 0. With a duration of 1, this is true as soon as the last frame is reached.
		return _frameIndex == _size - 1 && _count == _duration[_frameIndex] - 1;
	}
}
