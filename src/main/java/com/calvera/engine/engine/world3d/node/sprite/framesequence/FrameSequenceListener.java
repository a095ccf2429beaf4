package com.calvera.engine.engine.world3d.node.sprite.framesequence;

/**
 * Called by BaseFrameSequence.notifyEndLis. next() does not call it itself.
 */
public abstract class FrameSequenceListener {
	public abstract void notifySequenceEnd();
}
