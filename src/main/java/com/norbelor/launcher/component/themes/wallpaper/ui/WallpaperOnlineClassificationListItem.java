package com.norbelor.launcher.component.themes.wallpaper.ui;

public class WallpaperOnlineClassificationListItem extends android.widget.FrameLayout {

    public WallpaperOnlineClassificationListItem(android.content.Context context) {
        super(context);
    }

    public WallpaperOnlineClassificationListItem(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
