/*
 * Common fragment base. It records the context on attach and inflates a layout id held in a field,
 * and its empty hooks are for subclasses to fill.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: onCreateView inflates mLayout, which subclasses set in onCreate.
 */
public class QMFragment extends Fragment {

    /**
     * Left at 0 when unset, and inflating 0 fails with a resource-not-found error.
     */
    protected int mLayout;
    protected View mView;
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates mLayout directly; getFragmentLayout is not consulted here.
        return inflater.inflate(mLayout, container, false);
    }

    protected int getFragmentLayout() {
        return mLayout;
    }

    protected void setupFragment(View view) {
    }

    protected void bindContents() {
    }

    protected void styleViews() {
    }
}
