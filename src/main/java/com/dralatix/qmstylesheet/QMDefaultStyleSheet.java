/*
 * Fixed style values read by TextUtility and QMFragmentActivity. Sizes are in sp, and colours are
 * packed ARGB ints.
 */
package com.dralatix.qmstylesheet;

import android.graphics.Color;

import com.dralatix.quickstart.configuration.Globals;

/**
 * The app's default text sizes (sp) and colours.
 */
public class QMDefaultStyleSheet {

    public static int getDefaultTextSize() {
        return 16;
    }

    public static int getHeaderTitleSize() {
        return 18;
    }

    public static int getHeaderTitleColor() {
        return Color.WHITE;
    }

    public static int getBarTintColor() {
        return Color.parseColor("#0D47A1");
    }

    public static int getPrimaryColor() {
        // Parsed on each call. Color.parseColor throws IllegalArgumentException for a string it
        // cannot read as a colour.
        return Color.parseColor(Globals.STYLE.PRIMARY_RGB_COLOR);
    }
}
