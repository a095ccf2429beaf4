// Stand-in for the score server client's score entry (com.solbelor.rpc, outside code that can't be had).
package com.solbelor.rpc.gamebox.model;

public class GameBoxScore {
	public String userName;
	public int score;
	/** Address of the player's country flag image. */
	public String locale;
}
