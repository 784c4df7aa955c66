/*
 * Static helpers for setting view text, visibility and style, with preset primary and secondary
 * styles from QMDefaultStyleSheet.
 */
package com.dralatix.utility;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QMDefaultStyleSheet;

public class TextUtility {

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    public static void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** Size in sp, colour as an int and a Typeface style. */
    public static void setTextStyle(TextView view, int size, int color, int typefaceStyle) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(color);
        // A null Typeface keeps the view's default family with the given style, for example
        // Typeface.BOLD.
        view.setTypeface(null, typefaceStyle);
    }

    public static void setTextStylePrimary(TextView view) {
        setTextStyle(view, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
    }

    public static void setTextStyleSecondary(TextView view) {
        setTextStyle(view, QMDefaultStyleSheet.getDefaultTextSize(), Color.DKGRAY, Typeface.NORMAL);
    }

    /** Shows the text, which may hold HTML, in the given CSS colour. */
    public static void setTextInWebView(WebView view, String text, String color, boolean centered) {
        // Builds a minimal page with the text inserted as it is, so its markup renders. For
        // example, "a<b>b</b>" shows b in bold.
        String html = "<html><body style=\"color:" + color + (centered ? ";text-align:center" : "") + "\">"
                + text + "</body></html>";
        // Unlike loadData, loadDataWithBaseURL takes the text unescaped, so characters such as #
        // need no encoding.
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
