/*
 * Bundles sensor, down/up/move touch, update and back-key callbacks into one 2D node contract.
 */
package com.calvera.engine.engine.inter;

import com.calvera.engine.engine.handler.IKeyHandler;
import com.calvera.engine.engine.handler.ISensorHandler;
import com.calvera.engine.engine.handler.ITouchHandler;

public interface INode2D extends ISensorHandler,ITouchHandler,IUpdate,IKeyHandler{	
}
