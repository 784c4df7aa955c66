/*
 * SearchLeaderboardFragment casts its activity to this type and calls the one-argument form with
 * the search text.
 */
package com.dralatix.common;

/**
 * Implemented by the leaderboard's host: fetches the full leaderboard, or the rows matching a
 * search, and sends them back to its observers.
 */
public interface QMLeaderboardListener {

    public void onRetrieveData();

    public void onRetrieveData(String criteria);
}
