/*
 * Stand-in for the swipey tab strip library (no served package): a row of equal tabs, one per
 * page of a ViewPager. Tapping a tab shows its page; the tab of the current page is selected.
 */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixedTabsView extends LinearLayout {

    private TabsAdapter mAdapter;

    public FixedTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TabsAdapter adapter) {
        mAdapter = adapter;
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            View tab = mAdapter.getView(position);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
