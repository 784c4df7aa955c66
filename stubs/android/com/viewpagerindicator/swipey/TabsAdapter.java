/*
 * Stand-in for the swipey tab strip library (no served package): makes the tab of each page.
 */
package com.viewpagerindicator.swipey;

import android.view.View;

public interface TabsAdapter {

    View getView(int position);
}
