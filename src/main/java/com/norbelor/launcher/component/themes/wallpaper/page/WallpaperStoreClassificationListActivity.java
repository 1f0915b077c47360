package com.norbelor.launcher.component.themes.wallpaper.page;

import unnamed.FragmentHostActivity;

/**
 * The wallpapers of one store category.
 */
public class WallpaperStoreClassificationListActivity extends FragmentHostActivity {

    @Override
    protected String getFragmentName() {
        return "unnamed.WallpaperClassificationFragment2";
    }
}
