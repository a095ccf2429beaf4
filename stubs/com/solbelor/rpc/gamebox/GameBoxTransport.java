// Stand-in for the game score server's client (com.solbelor.rpc.gamebox, outside code that can't be had):
// a server kept in this process. It keeps the users, scores and usage records sent to it and answers
// ranks and pages from them. Flag addresses point at FLAG_BASE, on this machine.
package com.solbelor.rpc.gamebox;

import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameBoxScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameBoxTransport {

	public static final GameBoxTransport INSTANCE = new GameBoxTransport();

	/** Flag images are served as FLAG_BASE + country code + ".png". */
	public static String FLAG_BASE = "http://127.0.0.1:8080/flags/";

	public final Map<String, String> users = new HashMap<String, String>();
	/** Scores per game package, highest first. */
	public final Map<String, List<GameBoxScore>> scores = new LinkedHashMap<String, List<GameBoxScore>>();
	/** Each sent usage record: package, imei, gmt, duration ms, start ms, param. */
	public final List<Object[]> analyticRecords = new ArrayList<Object[]>();

	public synchronized void createUser(String imei, String name) throws RpcException {
		if (imei == null || imei.length() == 0) {
			throw new RpcException("no user id");
		}
		users.put(imei, name);
	}

	public synchronized void submitGameScores(String name, String pkg, int score, String country,
			String imei) throws RpcException {
		GameBoxScore entry = new GameBoxScore();
		entry.userName = name;
		entry.score = score;
		entry.locale = (country == null || country.length() == 0) ? "" : FLAG_BASE + country + ".png";
		List<GameBoxScore> list = scores.get(pkg);
		if (list == null) {
			list = new ArrayList<GameBoxScore>();
			scores.put(pkg, list);
		}
		int i = 0;
		while (i < list.size() && list.get(i).score >= score) {
			i++;
		}
		list.add(i, entry);
	}

	/** 1 + the number of stored scores of that game above the given one. */
	public synchronized int getRankByScore(String pkg, int score) throws RpcException {
		int rank = 1;
		List<GameBoxScore> list = scores.get(pkg);
		if (list != null) {
			for (GameBoxScore s : list) {
				if (s.score > score) {
					rank++;
				}
			}
		}
		return rank;
	}

	public synchronized List<GameBoxScore> getTopScoresOfGame(String pkg, int limit, int offset)
			throws RpcException {
		List<GameBoxScore> list = scores.get(pkg);
		List<GameBoxScore> page = new ArrayList<GameBoxScore>();
		for (int i = offset; list != null && i < list.size() && i < offset + limit; i++) {
			page.add(list.get(i));
		}
		return page;
	}

	/** The games that have scores. */
	public synchronized List<Game> getGameList() throws RpcException {
		List<Game> games = new ArrayList<Game>();
		for (String pkg : scores.keySet()) {
			Game game = new Game();
			game.packageName = pkg;
			games.add(game);
		}
		return games;
	}

	public synchronized void submitAnalyticRecords(String pkg, String imei, String gmt, long duration,
			long startTime, String param) throws RpcException {
		analyticRecords.add(new Object[] { pkg, imei, gmt, duration, startTime, param });
	}
}
