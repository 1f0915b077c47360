package com.norbelor.launcher.features.privacyace.widget;

/**
 * Root view of the app-lock screens (layout l), which the lock pages fill with their views.
 */
public class MainRelativeLayout extends android.widget.RelativeLayout {

    public MainRelativeLayout(android.content.Context context) {
        super(context);
    }

    public MainRelativeLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
