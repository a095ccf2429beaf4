// Stand-in for the score server client's game entry (com.solbelor.rpc, outside code that can't be had).
package com.solbelor.rpc.gamebox.model;

public class Game {
	public String packageName;
}
