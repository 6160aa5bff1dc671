/*
 * Pairs an array of games with a flag its creator sets.
 */
package com.solvivan.rocketclean.pro;

public final class GameListResult {
	public final GameInfo[] games;
	private final boolean hasMore;
	GameListResult(GameInfo[] games, boolean hasMore) {
		this.games = games;
		this.hasMore = hasMore;
	}
}
