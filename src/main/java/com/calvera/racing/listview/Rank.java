/*
 * Plain holder for one leaderboard entry: name, rank position and score.
 */
package com.calvera.racing.listview;

public class Rank {
	public String name;
	public int rank = 0;
	public int score = 0;

	public Rank(String name, int rank, int score) {
		this.name = name;
		this.rank = rank;
		this.score = score;
	}

}
