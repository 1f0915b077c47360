package com.norbelor.launcher.component.themes.base.ui;

public class NestedScrollListView extends android.widget.ListView {

    public NestedScrollListView(android.content.Context context) {
        super(context);
    }

    public NestedScrollListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
