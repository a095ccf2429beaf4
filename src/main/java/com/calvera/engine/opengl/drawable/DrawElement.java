/*
 * Base type for queued draw commands, replayed through applyToGL by DrawManager.
 */
package com.calvera.engine.opengl.drawable;

import javax.microedition.khronos.opengles.GL10;

public abstract class DrawElement {
	public abstract void applyToGL(GL10 gl);
}
