/*
 * Builds the game server's JSON-RPC requests. Each public method names a remote method, packs the
 * signed-in user's name and its own arguments into a JSONObject through userParams, and hands both
 * to the given JSONRPCWebService. It also passes a factory that turns reply rows into records. The
 * leaderboard calls pass ATTENDEE_FACTORY, so each reply row becomes a LeaderboardAttendee;
 * submitGamePoint passes null. The two static maps tie the checkCode instruction key to a
 * component name and a screen class name. The class keeps no state between calls.
 */
package com.dralatix.webservice.module;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.JSONRPCWebService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The game server's calls. A leaderboard reply holds LeaderboardAttendee rows and the user's own
 * "gameMyScore" and "gameMyRank".
 */
public class GameModule {

    public enum GAME_ACTIVITY_ACTION_CODE {
        checkCode
    }

    /** Game instruction key to the app component that offers that game activity. */
    public static final HashMap<String, String> GAME_ACTIVITY_COMPONENT_NAME_MAP = new HashMap<String, String>();
    /** Game instruction key to the game's own screen for it. */
    public static final HashMap<String, String> GAME_ACTIVITY_COMPONENT_CLASS_MAP = new HashMap<String, String>();

    static {
        // The key is the enum constant's name(), the same text as the "checkCode"
        // gameInstructionKey rows, so renaming the constant changes the key both maps are read
        // with.
        GAME_ACTIVITY_COMPONENT_NAME_MAP.put(GAME_ACTIVITY_ACTION_CODE.checkCode.name(), "QRZone");
        GAME_ACTIVITY_COMPONENT_CLASS_MAP.put(GAME_ACTIVITY_ACTION_CODE.checkCode.name(), "QRZoneFragmentActivity");
    }

    private static final JSONRPCWebService.RecordFactory ATTENDEE_FACTORY = new JSONRPCWebService.RecordFactory() {
        @Override
        public ActiveRecord create(JSONObject row) throws JSONException {
            return new LeaderboardAttendee(row);
        }
    };

    public static void getGameLeaderboard(JSONRPCWebService ws) {
        ws.call("getGameLeaderboard", userParams(), ATTENDEE_FACTORY);
    }

    public static void searchGameLeaderboard(JSONRPCWebService ws, String criteria) {
        ws.call("searchGameLeaderboard", userParams("criteria", criteria), ATTENDEE_FACTORY);
    }

    /** The reply holds the "points" won and the user's new "score". */
    public static void submitGamePoint(JSONRPCWebService ws, String action, String code) {
        ws.call("submitGamePoint", userParams("action", action, "code", code), null);
    }

    /** The signed-in user's name and the given names and values. */
    private static JSONObject userParams(String... namesAndValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        // userName goes in first, so an argument that is also named userName overwrites it.
        params.put("userName", User.getUserName());
        // Arguments must come as name, value pairs. With an odd count, namesAndValues[i + 1] runs
        // past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new JSONObject(params);
    }
}
