/*
 * Recycles objects by moving them between a free list and a busy list. getFreeElement takes the
 * oldest free object, or returns null when none are left. Freeing moves a busy object back,
 * matched by equals.
 */
package com.calvera.engine.utils;

import java.util.ArrayList;
import java.util.List;

public class ArrayPool<T> {
	private ArrayList<T> _freePool=new ArrayList<T>();
	private ArrayList<T> _busyPool=new  ArrayList<T>();
	
	public void add(T t){
		_freePool.add(t);
	}
	
	public boolean isAllBusy(){
		return _freePool.size()==0;
	}
	
	public T getFreeElement(){
		T t=null;
		if(_freePool.size()==0){
			t=null;
		}else{
			t = _freePool.remove(0);
			_busyPool.add(t);
		}
		return t;
	}
	
	public boolean freeElements(List<T> e){
		int size=e.size();
		boolean result=true;
		for(int i=0;i<size;i++){
			// Once one element is not busy, short-circuiting stops freeing the rest and false is
			// returned.
			if(!result || !freeElement(e.get(i))){
				result=false;
			}else{
				result=true;
			}
		}
		return result;
	}
	
	public boolean freeElement(T e){
		boolean result;
		if(_busyPool.remove(e)){
			_freePool.add(e);
			result=true;
		}else{
			result=false;
		}
		return result;
	}
	
	public ArrayList<T> getBusyPool(){
		return _busyPool;
	}
	
	public ArrayList<T> getFreePool(){
		return _freePool;
	}
	
	public void freeAll(){
		while(_busyPool.size()!=0){
			// Busy elements go to the end of the free list in their busy order.
			_freePool.add(_busyPool.remove(0));
		}
	}
}
