package com.norbelor.launcher.component.themes.wallpaper.page;

import unnamed.FragmentHostActivity;

/**
 * The wallpapers of one online album (EXTRA_KEY_ID).
 */
public class WallpaperAlbumOnlinePreviewActivity extends FragmentHostActivity {

    @Override
    protected String getFragmentName() {
        return "unnamed.WallpaperOnlineListFragment";
    }
}
