package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One page of the online wallpaper preview, whose images are loaded at the display's size.
 */
public class OnlineWallpaperPreviewPage extends FrameLayout {

    public OnlineWallpaperPreviewPage(Context context) {
        super(context);
    }

    public OnlineWallpaperPreviewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
