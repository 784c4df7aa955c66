/*
 * Looks up app texts in the literal table.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/** Texts of the app stored by key. */
public class Literal extends ActiveRecord {

    public Literal(Cursor cursor) {
        super(cursor);
    }

    /**
     * Returns null when the key is absent, since the empty cursor gives an empty record. The
     * cursor is closed either way.
     */
    public static String getLiteralStringByKey(String key) {
        Cursor c = query("SELECT value FROM literal WHERE key = ?", key);
        try {
            return new Literal(c).getString("value");
        } finally {
            c.close();
        }
    }
}
