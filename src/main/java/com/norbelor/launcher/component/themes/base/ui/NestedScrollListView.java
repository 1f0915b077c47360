package com.norbelor.launcher.component.themes.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of a store page that sits inside a scrolling page; its scroll bar can be drawn wider.
 */
public class NestedScrollListView extends ListView {

    public NestedScrollListView(Context context) {
        super(context);
    }

    public NestedScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the scroll bar's thickness. */
    public void setScrollBarScale(float scale) {
        setScrollBarSize((int) (getScrollBarSize() * scale));
    }
}
