package com.norbelor.launcher.component.themes.wallpaper.ui;

public class WallpaperOnlineOverviewRow extends android.widget.LinearLayout {

    public WallpaperOnlineOverviewRow(android.content.Context context) {
        super(context);
    }

    public WallpaperOnlineOverviewRow(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
