package com.norbelor.launcher.component.themes.wallpaper.ui;

public class WallpaperOnlineFeedItem extends android.widget.FrameLayout {

    public WallpaperOnlineFeedItem(android.content.Context context) {
        super(context);
    }

    public WallpaperOnlineFeedItem(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
