/*
 * Wraps one JSON row from the game server. Its values are kept as text and read by
 * LeaderboardArrayAdapter.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.json.JSONException;
import org.json.JSONObject;

/** One leaderboard row from the game server: rank, name, score. */
public class LeaderboardAttendee extends ActiveRecord {

    public LeaderboardAttendee(JSONObject json) throws JSONException {
        super(json);
    }
}
