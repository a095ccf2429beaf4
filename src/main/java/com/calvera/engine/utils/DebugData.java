/*
 * Holds debug details about two nodes; reset clears every field except limitAlpha.
 */
package com.calvera.engine.utils;

import com.calvera.engine.engine.world3d.node.BaseNode2D;

public class DebugData {
	public BaseNode2D node;
	public BaseNode2D coverNode;
	public boolean isNodePositionLocated;
	public String info;
	public float limitAlpha=0.5f;
	public DebugData(){
		
	}
	
	public void reset(){
		info="";
		isNodePositionLocated=false;
		node=null;
		coverNode=null;
	}
}
