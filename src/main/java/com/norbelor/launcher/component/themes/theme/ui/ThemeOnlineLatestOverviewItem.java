package com.norbelor.launcher.component.themes.theme.ui;

public class ThemeOnlineLatestOverviewItem extends android.widget.FrameLayout {

    public ThemeOnlineLatestOverviewItem(android.content.Context context) {
        super(context);
    }

    public ThemeOnlineLatestOverviewItem(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
