/*
 * Callbacks a game supplies to the framework: short load and init on the GL thread, long load on a
 * background thread, and cleanup after destroy.
 */
package com.calvera.engine.framework;

import javax.microedition.khronos.opengles.GL10;

/**
 * GLActivity具体游戏API实现类接口
 */
public interface IGameController {

	/**
	 * 加载资源的操作，耗时的加载在此处作，不耗时只需要在短加载操作进行
	 */
	abstract public void loadResources();
	
	/**
	 * 短加载的操作
	 */
	abstract public void shortload(GL10 gl);
	abstract public void shortLoadComplete();
	
	/**
	 * 资源加载完成后在GL线程中进行的初始化
	 */
	abstract public void concreatInit();
	
	/**
	 * 退出后的操作
	 */
	abstract public void afterDestroyed();
}
