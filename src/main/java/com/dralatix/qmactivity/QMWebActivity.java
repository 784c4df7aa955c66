/*
 * Packs a web page's display options into a Bundle under fixed keys, for use as a fragment's
 * arguments or an Intent's extras.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;

/**
 * The arguments of a web page: only its bundle is used here, by QMWebFragment.
 */
public class QMWebActivity {

    public static final String SHOW_HEADER_BAR = "showHeaderBar";
    public static final String ENABLE_JAVASCRIPT = "enableJavaScript";
    public static final String SHOW_NAVIGATION_BAR = "showNavigationBar";
    public static final String RELOAD_ON_RESUME = "reloadOnResume";
    /**
     * Same key as the title extra that QMFragmentActivity.setupActivity reads, so a bundle passed
     * to launchDetailsActivity also titles that screen.
     */
    public static final String TITLE = "activity_title";
    public static final String URL = "url";
    public static final String HTML = "html";

    /**
     * Every key is always written. A title, url or html that is not given is stored as a null
     * value under its key.
     */
    public static Bundle setBundleForQMWebActivity(boolean showHeaderBar, boolean enableJavaScript,
            boolean showNavigationBar, boolean reloadOnResume, String title, String url, String html) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_HEADER_BAR, showHeaderBar);
        bundle.putBoolean(ENABLE_JAVASCRIPT, enableJavaScript);
        bundle.putBoolean(SHOW_NAVIGATION_BAR, showNavigationBar);
        bundle.putBoolean(RELOAD_ON_RESUME, reloadOnResume);
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        bundle.putString(HTML, html);
        return bundle;
    }
}
