package com.norbelor.launcher.component.themes.index.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * A row of two focus items of the store's online overview.
 */
public class FocusOnlineOverviewRow extends LinearLayout {
    public FocusOnlineOverviewItem firstItem;
    public FocusOnlineOverviewItem secondItem;

    public FocusOnlineOverviewRow(Context context) {
        super(context);
    }

    public FocusOnlineOverviewRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstItem = (FocusOnlineOverviewItem) findViewById(R.id.cn);
        secondItem = (FocusOnlineOverviewItem) findViewById(R.id.cq);
    }
}
