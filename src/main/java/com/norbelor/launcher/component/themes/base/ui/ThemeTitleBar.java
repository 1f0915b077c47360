package com.norbelor.launcher.component.themes.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Title bar of the store pages: a back button and the page title (R.id.cm).
 */
public class ThemeTitleBar extends RelativeLayout {

    public ThemeTitleBar(Context context) {
        super(context);
    }

    public ThemeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleVisitility(int visibility) {
        View title = findViewById(R.id.cm);
        if (title != null) {
            title.setVisibility(visibility);
        }
    }
}
