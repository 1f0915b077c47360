package com.norbelor.launcher.component.themes.base.ui;

public class OnlineLoadingView extends android.widget.FrameLayout {

    public OnlineLoadingView(android.content.Context context) {
        super(context);
    }

    public OnlineLoadingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
