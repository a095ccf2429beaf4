/*
 * Abstract callback type with a single method, onAnimationEnd, taking no arguments.
 */
package com.calvera.engine.engine.animition;

public abstract class AnimationEndListener {
	public abstract void onAnimationEnd();
}
