/*
 * 3D node contract that bundles sensor, update and Render3D draw callbacks, without touch or key
 * handling.
 */
package com.calvera.engine.engine.inter;

import com.calvera.engine.engine.handler.ISensorHandler;

public interface INode3D extends ISensorHandler,IUpdate,IDrawn{
}
