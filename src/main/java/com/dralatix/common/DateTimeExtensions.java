/*
 * Turns date text from the stored database form into a display pattern, and gives back the input
 * text unchanged when it does not parse.
 */
package com.dralatix.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeExtensions {

    /** The form in which the local database stores dates and times. */
    public static final String DATABASE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reads a date stored in DATABASE_DATE_FORMAT and writes it in the given pattern. A date that
     * can't be read is returned as it is.
     */
    public static String formatDateString(String date, String pattern) {
        try {
            // Locale.US keeps month names and digits fixed whatever the device language. For
            // example, "2014-06-05 09:30:00" with pattern "MMM d" gives "Jun 5".
            return new SimpleDateFormat(pattern, Locale.US).format(
                    new SimpleDateFormat(DATABASE_DATE_FORMAT, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
