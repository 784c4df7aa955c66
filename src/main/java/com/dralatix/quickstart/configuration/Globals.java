/*
 * App-wide helpers: a style constant, a network check, and a lookup of enabled components in the
 * local database.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralatix.quickstart.activerecord.ActiveRecord;

public class Globals {

    public static class STYLE {
        /** The primary colour, as web-view text takes it; QMDefaultStyleSheet parses it too. */
        public static final String PRIMARY_RGB_COLOR = "#1565C0";
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline. A network that is known but not
        // connected also counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Whether the app component of that name is enabled, from the stored list of enabled ones.
     */
    public static boolean componentsContain(String name) {
        Cursor c = ActiveRecord.query("SELECT name FROM component WHERE name = ?", name);
        try {
            // True exactly when at least one row matched; the finally closes the cursor on every
            // path.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
}
