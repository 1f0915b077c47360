package com.norbelor.launcher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the wallpaper feed, tinted in the colour of the page.
 */
public class WallpaperOnlineFeedRow extends LinearLayout {

    public WallpaperOnlineFeedRow(Context context) {
        super(context);
    }

    public WallpaperOnlineFeedRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyColor(int color) {
        if (getBackground() != null) {
            getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            setBackgroundColor(color);
        }
    }
}
