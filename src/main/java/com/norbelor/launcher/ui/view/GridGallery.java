package com.norbelor.launcher.ui.view;

public class GridGallery extends android.view.ViewGroup {

    public GridGallery(android.content.Context context) {
        super(context);
    }

    public GridGallery(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
