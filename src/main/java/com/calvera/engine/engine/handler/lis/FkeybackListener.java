/*
 * Abstract back-key callback whose subclasses return a boolean from onKeyBack.
 */
package com.calvera.engine.engine.handler.lis;

public abstract class FkeybackListener {
	public abstract boolean onKeyBack();
}
