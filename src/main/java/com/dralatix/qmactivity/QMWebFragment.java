/*
 * A fragment whose whole view is a WebView, configured from its arguments: first the JavaScript
 * flag, then the url.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page named by its QMWebActivity bundle, with JavaScript as the bundle says.
 */
public class QMWebFragment extends QMFragment {

    public static QMWebFragment newInstance(Context context, Bundle bundle) {
        QMWebFragment f = new QMWebFragment();
        f.mContext = context;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code from mContext, so no layout resource is inflated and mLayout goes unused.
        WebView webView = new WebView(mContext);
        // Links open inside the tab rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Set before loadUrl, so the first page already runs with it. A missing key reads as
        // false.
        webView.getSettings().setJavaScriptEnabled(getArguments().getBoolean(QMWebActivity.ENABLE_JAVASCRIPT));
        webView.loadUrl(getArguments().getString(QMWebActivity.URL));
        mView = webView;
        return mView;
    }
}
