/*
 * Reads the stored game period rows. The caller closes the returned cursor, and a GameDate built
 * from it takes its first row.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/** The game's start and end: gameStartTime, gameEndTime. */
public class GameDate extends ActiveRecord {

    public GameDate(Cursor cursor) {
        super(cursor);
    }

    public static Cursor getGameDates() {
        return query("SELECT * FROM gameDate");
    }
}
