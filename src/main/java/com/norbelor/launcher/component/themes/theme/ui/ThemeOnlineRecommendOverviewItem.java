package com.norbelor.launcher.component.themes.theme.ui;

public class ThemeOnlineRecommendOverviewItem extends android.widget.FrameLayout {

    public ThemeOnlineRecommendOverviewItem(android.content.Context context) {
        super(context);
    }

    public ThemeOnlineRecommendOverviewItem(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
