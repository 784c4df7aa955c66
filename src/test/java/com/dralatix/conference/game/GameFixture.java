/*
 * Prepares what the game screens read before a test starts. writeAppData points ActiveRecord at
 * the Robolectric application and then inserts, through insert, a user, the instruction and
 * leaderboard URLs, a game date window, two instruction rows and one component. startServer brings
 * up a GameServer with the given code points and user scores, and the caller must stop it. waitFor
 * pumps the main looper so that answers posted from the server call's thread get handled.
 */
package com.dralatix.conference.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import gameserver.GameServer;

/**
 * The host's part: the rows the rest of the app would have synced, written through the app's own
 * database, and the game server stand-in on the port the app's setting names.
 */
public class GameFixture {

    public static final String USER = "Bob";

    public static void writeAppData() {
        ActiveRecord.setContext(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = ActiveRecord.getDatabase();
        insert(db, "user", "userName", USER);
        insert(db, "literal", "key", "gameInstruction", "value", "https://example.com/game/instructions");
        insert(db, "literal", "key", "gameLeaderboard", "value", "https://example.com/game/leaderboard");
        // These times fill the welcome row's #gameStartDateTime# and #gameEndDateTime#. The
        // leaderboard test expects them shown as Thu, Jun 5, 9:00 AM and Sat, Jun 7, 5:30 PM.
        insert(db, "gameDate", "gameStartTime", "2014-06-05 09:00:00", "gameEndTime", "2014-06-07 17:30:00");
        insert(db, "gameInstruction", "gameInstructionKey", "welcome", "icon", "button_search_normal",
                "title", "Play from #gameStartDateTime#", "content", "Ends #gameEndDateTime#", "sortOrder", "1");
        // no_such_icon names no drawable, and the leaderboard test expects this row's left image
        // to be GONE.
        insert(db, "gameInstruction", "gameInstructionKey", "checkCode", "icon", "no_such_icon",
                "title", "Check in at the QR zone", "content", "Each code gives points once", "sortOrder", "2");
        insert(db, "component", "name", "QRZone");
    }

    public static void insert(SQLiteDatabase db, String table, String... namesAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        // insertOrThrow throws SQLException when a row can't be written, for example because of a
        // missing table or column, so a broken fixture fails the test at once.
        db.insertOrThrow(table, null, values);
    }

    public static GameServer startServer(Map<String, Integer> codePoints, Map<String, Integer> scores) throws IOException {
        // Uri.getPort() gives -1 when the URL has no explicit port, so game_server_url must name
        // one for the server and the app to meet.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.game_server_url)).getPort();
        GameServer server = new GameServer(port, codePoints, scores);
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds, as answers come from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each of the 500 rounds runs 10 ms of looper time and then sleeps 10 ms, which gives
        // about five seconds of real time before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
