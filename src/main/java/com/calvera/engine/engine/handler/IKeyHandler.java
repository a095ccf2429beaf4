/*
 * Callback contract that lets an implementer intercept the back key by returning true.
 */
package com.calvera.engine.engine.handler;

public interface IKeyHandler {
	/**
	 * back键的回调<BR>
	 * @return	是否拦截back键的结果,true为拦截，false为不拦截
	 */
	boolean onKeyBack();
}
