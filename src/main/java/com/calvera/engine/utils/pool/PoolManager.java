/*
 * Keeps one Pool per class in a static map and creates a class's pool the first time it is
 * requested. newPoolManager must run before getPool, and destroy drops the whole map.
 */
package com.calvera.engine.utils.pool;

import java.util.HashMap;

//对象工厂
public class PoolManager {
	//key为类，value为Pool
	private static HashMap<Class<?>, Pool<?>> _poolMap;
	
	public static void newPoolManager(){
		if (PoolManager._poolMap == null){
			PoolManager._poolMap = new HashMap<Class<?>, Pool<?>>();
		}
	}
	
	static public <T> Pool<T> getPool(Class<T> clazz){
		@SuppressWarnings("unchecked")
		Pool<T> pool= (Pool<T>) PoolManager._poolMap.get(clazz);
		if (pool == null){
			pool = new Pool<T>(clazz);
			PoolManager._poolMap.put(clazz, pool);
		}
		return pool;
		
	}
	public static void destroy(){
		PoolManager._poolMap.clear();
		PoolManager._poolMap = null;
	}
}
