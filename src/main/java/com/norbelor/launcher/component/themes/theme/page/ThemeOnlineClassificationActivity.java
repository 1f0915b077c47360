package com.norbelor.launcher.component.themes.theme.page;

import unnamed.FragmentHostActivity;

/**
 * The store's categories (extra_type 0 wallpapers, otherwise themes).
 */
public class ThemeOnlineClassificationActivity extends FragmentHostActivity {

    @Override
    protected String getFragmentName() {
        return getIntent().getIntExtra("extra_type", 1) == 0 ? "unnamed.WallpaperClassificationFragment" : "unnamed.ThemeClassificationOverviewFragment";
    }
}
