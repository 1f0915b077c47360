package com.norbelor.launcher.features.privacyace.widget;

public class MainRelativeLayout extends android.widget.RelativeLayout {

    public MainRelativeLayout(android.content.Context context) {
        super(context);
    }

    public MainRelativeLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
