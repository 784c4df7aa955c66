/*
 * Queries the instructions in sortOrder. The caller closes the cursor, and each instance wraps the
 * row the cursor points at.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/** One instruction of the game: gameInstructionKey, icon (a drawable name), title, content. */
public class GameInstruction extends ActiveRecord {

    public GameInstruction(Cursor cursor) {
        super(cursor);
    }

    public static Cursor getGameInstructions() {
        return query("SELECT * FROM gameInstruction ORDER BY sortOrder");
    }
}
