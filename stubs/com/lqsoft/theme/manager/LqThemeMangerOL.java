package com.lqsoft.theme.manager;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the theme manager library of the "wq" theme vendor (outside code, not served).
 * No theme of that vendor is installed here, so applying does nothing and no themed icon or
 * folder icon exists; callers then keep their own icons.
 */
public class LqThemeMangerOL {

    private static final LqThemeMangerOL INSTANCE = new LqThemeMangerOL();

    public static LqThemeMangerOL getInstance() {
        return INSTANCE;
    }

    /** theme is the theme's package name or the theme object. */
    public void applyTheme(Context context, Object theme) {
    }

    public void applyWallpaper(Context context, boolean force) {
    }

    public Bitmap getFolderIcon(Context context, String spec) {
        return null;
    }

    public Bitmap getIcon(Context context, ComponentName component, Bitmap icon, boolean force, String spec) {
        return null;
    }
}
