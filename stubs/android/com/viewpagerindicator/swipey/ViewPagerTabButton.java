/*
 * Stand-in for the swipey tab strip library (no served package): the button of one tab, as
 * layouts inflate it.
 */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ViewPagerTabButton extends Button {

    public ViewPagerTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
