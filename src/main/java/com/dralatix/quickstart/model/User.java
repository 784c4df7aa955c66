/*
 * Reads and updates the stored user row through static helpers.
 */
package com.dralatix.quickstart.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/** The signed-in attendee. */
public class User extends ActiveRecord {

    public User(Cursor cursor) {
        super(cursor);
    }

    private static User getUser() {
        // Only the first row counts. With no row, every value reads as null, and
        // hasSeenInstructions reads as false.
        Cursor c = query("SELECT * FROM user LIMIT 1");
        try {
            return new User(c);
        } finally {
            c.close();
        }
    }

    public static String getUserName() {
        return getUser().getString("userName");
    }

    public static boolean getUserHasSeenInstructions() {
        // Stored as INTEGER 0 or 1 and read back as text, so only "1" means seen.
        return "1".equals(getUser().getString("hasSeenInstructions"));
    }

    public static void setUserHasSeenInstructions(boolean seen) {
        ContentValues values = new ContentValues();
        values.put("hasSeenInstructions", seen ? 1 : 0);
        // With no where clause, every row of the table is updated.
        getDatabase().update("user", values, null, null);
    }
}
