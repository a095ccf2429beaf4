package com.calvera.engine.utils.pool;

import java.util.IdentityHashMap;
import java.util.Stack;

/**
 * Free objects wait on a stack; handed-out ones are tracked by identity, so live objects that are
 * equal stay apart.
 */
public class Pool<T>{
	private Stack<T> _pool;
	private IdentityHashMap<T, T> _unRecycledMap;
	private Class<T> _clazz;

	public Pool(Class<T> clazz){
		this._clazz = clazz;
		this._pool = new Stack<T>();
		this._unRecycledMap = new IdentityHashMap<T, T>();
	}
	
	/**
	 * Stops at the first instantiation failure, so fewer than size objects may be added; needs a
	 * public no-argument constructor.
	 */
	public void newBySize(int size){
		for(int i=0; i < size;++i){
			try {
				T ret = this._clazz.newInstance();
				this._pool.push(ret);
			} catch (InstantiationException e) {
				e.printStackTrace();
				break;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				break;
			}
		}
	}
	
	/**
	 * Returns null when the pool is empty and the class cannot be instantiated.
	 */
	public T allocate(){
		T item;
		if (size() != 0){
			item = this._pool.pop();
			this._unRecycledMap.put(item, item);
		}
		else{
			try {
				item = this._clazz.newInstance();
				this._unRecycledMap.put(item, item);
			} catch (InstantiationException e) {
				e.printStackTrace();
				item = null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				item = null;
			}
		}
		return item;
	}
	
	public void recycle(T object){
		if (object == null){
			throw new IllegalArgumentException("can't recycle null obejct");
		}
		// The stack check rejects an object already returned; this is a linear scan, skipped for an
		// object still handed out, which an equal free one must not hide.
		if (!this._unRecycledMap.containsKey(object) && this._pool.contains(object)){
			//通过判断pool中是否包含当前对象，来避免重复回收对象
			throw new IllegalArgumentException("the object has been recycled");
		}
		T res = this._unRecycledMap.remove(object);
		if (res == null){
			throw new IllegalArgumentException(" object is not allocated by this pool");
		}
		else{
			this._pool.push(object);
		}
	}
	
	public int unRecycleItemCount(){
		return this._unRecycledMap.size();
	}
	
	public int size(){
		return this._pool.size();
	}
	
	/**
	 * After this call the map is null, so allocate or recycle will throw.
	 */
	public void destroy(){
		this._pool.removeAllElements();
		this._unRecycledMap.clear();
		this._clazz = null;
		this._unRecycledMap = null;
	}
}
