/*
 * Keeps an ordered list of 2D points that forms a polygon, and draws the Point2f objects from a
 * pool so they can be reused instead of reallocated. Adding copies the coordinates into a pooled
 * point. Removing and clearing hand points back to the pool. contain tests a point against the
 * polygon.
 */
package com.calvera.engine.opengl.modify;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.math.geom.Point2f;
import com.calvera.engine.utils.EngineUtils;
import com.calvera.engine.utils.Pool;

import java.util.ArrayList;

public class FPath {
	private Pool<Point2f> _pointPool = new Pool<Point2f>();
	private ArrayList<Point2f> _pointList;
	
	public FPath(){
		_pointList=new ArrayList<Point2f>();
	}
	
	public Point2f get(int index){
		return _pointList.get(index);
	}

	public int length(){
		return _pointList.size();
	}
	
	/**
	 * The caller's point is not stored; only its coordinates are copied, so later changes to it do
	 * not alter the path.
	 */
	public void add(Point2f point){
		add(point.x, point.y);
	}

	public void remove(Point2f point){
		// The pool is touched only when the point was actually found in the list.
		if(_pointList.remove(point)){
			_pointPool.freeElement(point);
		}
	}
	
	public void add(float x, float y){
		// Grows the pool by one point when every pooled point is in use, before taking a free one.
		if(_pointPool.isAllBusy()){
			_pointPool.add(new Point2f());
		}
		Point2f point=_pointPool.getFreeElement();
		point.set(x, y);
		_pointList.add(point);
	}
	
	public void clear(){
		_pointPool.freeAll();
		_pointList.clear();
	}
	
	public boolean isEmpty(){
		return _pointList.size()==0;
	}
	
	public boolean contain(float x, float y){
		return EngineUtils.pointIsInPolygon(x, y, _pointList);
	}
	
	public void debug(){
		Debug.err("path");
		for(int i=0;i<length();i++){	
			Debug.print(get(i).x+":"+get(i).y);
		}
	}
}
