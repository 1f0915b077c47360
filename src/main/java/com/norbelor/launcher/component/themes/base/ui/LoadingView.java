package com.norbelor.launcher.component.themes.base.ui;

public class LoadingView extends android.view.View {

    public LoadingView(android.content.Context context) {
        super(context);
    }

    public LoadingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
