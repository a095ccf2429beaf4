/*
 * No-argument update callback shared by the INode2D and INode3D contracts.
 */
package com.calvera.engine.engine.inter;

public interface IUpdate {
	void onUpdate();
}
