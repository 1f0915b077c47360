package com.norbelor.launcher.component.themes.wallpaper.ui;

public class WallpaperOnlinePlazaItem extends android.widget.FrameLayout {

    public WallpaperOnlinePlazaItem(android.content.Context context) {
        super(context);
    }

    public WallpaperOnlinePlazaItem(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
