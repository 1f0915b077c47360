package com.norbelor.launcher.component.themes.base.ui;

public class ThemeTitleBar extends android.widget.FrameLayout {

    public ThemeTitleBar(android.content.Context context) {
        super(context);
    }

    public ThemeTitleBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
