package com.norbelor.launcher.component.themes.base.ui;

public class SimpleCoordinatorLayout extends android.view.ViewGroup {

    public SimpleCoordinatorLayout(android.content.Context context) {
        super(context);
    }

    public SimpleCoordinatorLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
