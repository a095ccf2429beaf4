/*
 * Wraps a list and hands out a snapshot copy that getCopyList rebuilds lazily, only after a
 * mutation. Callers can iterate the copy while the live list is changed.
 */
package com.calvera.engine.utils;

import java.util.ArrayList;

public class ArrayListS<T> {
	private ArrayList<T> _list=new ArrayList<T>();
	private ArrayList<T> _copyList=new ArrayList<T>();
	private boolean _needCopyAgain=true;
	
	public void add(T e){
		_list.add(e);
		_needCopyAgain=true;
	}
	
	public void add(int index,T element){
		_list.add(index, element);
		_needCopyAgain=true;
	}
	
	public void remove(T o){
		_list.remove(o);
		_needCopyAgain=true;
	}
	
	public void clear(){
		_list.clear();
		_needCopyAgain=true;
	}
	
	public T remove(int index){
		_needCopyAgain=true;
		return _list.remove(index);
	}
	
	public void remove(ArrayList<T> list){
		_list.removeAll(list);
		_needCopyAgain=true;
	}
	
	public int indexOf(T e){
		return _list.indexOf(e);
	}
	
	public T get(int i){
		return _list.get(i);
	}
	
	public int size(){
		return _list.size();
	}
	
	/**
	 * The same _copyList instance is refilled in place, so a copy a caller holds changes at the
	 * first call after a mutation.
	 */
	public ArrayList<T> getCopyList(){
		if(_needCopyAgain){
			_copyList.clear();
			for(int i=0;i<_list.size();i++){
				_copyList.add(_list.get(i));
			}
			_needCopyAgain=false;
		}
		return _copyList;
	}
}
