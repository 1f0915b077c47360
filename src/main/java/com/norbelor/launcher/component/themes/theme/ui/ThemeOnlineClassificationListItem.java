package com.norbelor.launcher.component.themes.theme.ui;

public class ThemeOnlineClassificationListItem extends android.widget.FrameLayout {

    public ThemeOnlineClassificationListItem(android.content.Context context) {
        super(context);
    }

    public ThemeOnlineClassificationListItem(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
