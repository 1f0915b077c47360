package com.norbelor.launcher.component.themes.wallpaper.component;

public class SendWallpaperCircle extends android.view.View {

    public SendWallpaperCircle(android.content.Context context) {
        super(context);
    }

    public SendWallpaperCircle(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
