package com.norbelor.launcher.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar above the workspace that holds the search widget; the widget keeps the bar's margins
 * while it sits there.
 */
public class SearchDropTargetBar extends FrameLayout {

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
