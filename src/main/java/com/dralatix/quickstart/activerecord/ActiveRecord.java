/*
 * Keeps each record as a column-to-text map, filled from a cursor row or from a JSON object's
 * top-level keys; subclasses add their own queries. Static state holds the application context and
 * an SQLiteOpenHelper, and setContext must run before query or getDatabase. The helper creates
 * every table in SCHEMA when the database file is first opened.
 */
package com.dralatix.quickstart.activerecord;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A record of named values, read from the current row of a cursor or from a web service reply.
 * It also owns the app's local database, which the first screen opens with the application
 * context.
 */
public class ActiveRecord {

    /** Dates and times are stored as DateTimeExtensions.DATABASE_DATE_FORMAT. */
    private static final String[] SCHEMA = {
            "CREATE TABLE gameInstruction (gameInstructionKey TEXT, icon TEXT, title TEXT, content TEXT, sortOrder INTEGER)",
            "CREATE TABLE gameDate (gameStartTime TEXT, gameEndTime TEXT)",
            "CREATE TABLE literal (key TEXT PRIMARY KEY, value TEXT)",
            "CREATE TABLE user (userName TEXT, hasSeenInstructions INTEGER DEFAULT 0)",
            "CREATE TABLE component (name TEXT PRIMARY KEY)"};

    private static Context sContext;
    /**
     * Replaced together with sContext whenever a different application context arrives.
     */
    private static SQLiteOpenHelper sHelper;

    private final HashMap<String, String> mValues = new HashMap<String, String>();

    public static void setContext(Context context) {
        Context appContext = context.getApplicationContext();
        // Activities all pass the same application context, so the helper is built once per
        // process.
        if (appContext != sContext) {
            sContext = appContext;
            // With version 1 and an empty onUpgrade, the SCHEMA statements run only when the file
            // does not exist yet.
            sHelper = new SQLiteOpenHelper(appContext, "conference.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String statement : SCHEMA) {
                        db.execSQL(statement);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    /**
     * args fill the ? placeholders in order, and the caller must close the returned cursor.
     */
    public static Cursor query(String sql, String... args) {
        return getDatabase().rawQuery(sql, args);
    }

    /** Reads the cursor's current row, or its first row when it has not been moved yet. */
    public ActiveRecord(Cursor cursor) {
        if (cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }
        // An empty cursor leaves the map empty, so exists() returns false.
        if (!cursor.isAfterLast()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every column is read as text: an INTEGER 1 becomes "1", and SQL NULL becomes a
                // null value.
                mValues.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
    }

    public ActiveRecord(JSONObject json) throws JSONException {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // getString turns numbers into text; for example, 42 becomes "42".
            mValues.put(key, json.getString(key));
        }
    }

    public String getString(String column) {
        return mValues.get(column);
    }

    public boolean exists() {
        return !mValues.isEmpty();
    }
}
