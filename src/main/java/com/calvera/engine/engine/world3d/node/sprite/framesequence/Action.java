/*
 * Holds an action code and a playback option for a frame sequence; the one-argument constructor
 * sets the option to OPITION_LOOP.
 */
package com.calvera.engine.engine.world3d.node.sprite.framesequence;

public class Action {

	public int opition;
	public int action;
	
	public static final int OPITION_LOOP = 1;
	public static final int OPITION_STAY = 3;
	public Action(int action, int opition) {
		this.action = action;
		this.opition = opition;
	}
	
	public Action(int action) {
		this(action, OPITION_LOOP);
	}
}
