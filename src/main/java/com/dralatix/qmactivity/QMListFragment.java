/*
 * Base for list screens. The parent inflates the layout, then the subclass finds its views and
 * binds the list before the view is returned.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A QMFragment around a list: setupBaseListFragment() finds the views, mListView among them,
 * before onCreateView returns.
 */
public abstract class QMListFragment extends QMFragment {

    protected ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be assigned before the hook runs, since subclasses look up mListView and
        // other views in it.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        setupBaseListFragment();
        return mView;
    }

    protected abstract void setupBaseListFragment();

    public abstract int getRowLayout();

    protected abstract void bindListViewContents(int layout);

    protected abstract AdapterView.OnItemClickListener getOnItemClickListener();
}
