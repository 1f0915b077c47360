package com.norbelor.launcher.component.themes.wallpaper.ui;

public class WallpaperOnlineFeedRow extends android.widget.LinearLayout {

    public WallpaperOnlineFeedRow(android.content.Context context) {
        super(context);
    }

    public WallpaperOnlineFeedRow(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
