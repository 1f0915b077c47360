package com.norbelor.launcher.component.themes.wallpaper.component;

public class SendWallpaperBanner extends android.widget.FrameLayout {

    public SendWallpaperBanner(android.content.Context context) {
        super(context);
    }

    public SendWallpaperBanner(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
