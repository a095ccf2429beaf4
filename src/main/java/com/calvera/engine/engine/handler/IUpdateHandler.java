/*
 * No-argument update callback; Scene3D.registeUpdate passes such handlers on to its root node.
 */
package com.calvera.engine.engine.handler;

public interface IUpdateHandler {
	void onUpdate();
}
