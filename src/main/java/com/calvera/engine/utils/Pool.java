/*
 * Uses the same free and busy recycling as ArrayPool, but backed by linked lists, so taking from
 * the front of the free list shifts nothing. getFreeElement returns null when all elements are
 * busy.
 */
package com.calvera.engine.utils;

import java.util.LinkedList;
import java.util.List;

public class Pool<T>{
	private LinkedList<T> _freePool=new LinkedList<T>();
	private LinkedList<T> _busyPool=new  LinkedList<T>();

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
			// Freeing stops at the first element not found in the busy list, and the result is
			// then false.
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

	public LinkedList<T> getBusyPool(){
		return _busyPool;
	}

	public LinkedList<T> getFreePool(){
		return _freePool;
	}

	public void freeAll(){
		// Busy elements go to the end of the free list in their busy order.
		while(_busyPool.size()!=0){
			_freePool.add(_busyPool.remove(0));
		}
	}
}
