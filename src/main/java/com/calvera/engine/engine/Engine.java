/*
 * Declares only an empty public class with no members or behaviour.
 */
package com.calvera.engine.engine;

public class Engine {	
}
