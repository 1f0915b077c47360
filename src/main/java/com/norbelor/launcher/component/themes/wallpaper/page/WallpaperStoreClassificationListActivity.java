package com.norbelor.launcher.component.themes.wallpaper.page;

import android.os.Bundle;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.FragmentHostActivity;

/**
 * The wallpapers of one store category, under the category's name.
 */
public class WallpaperStoreClassificationListActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.cm)).setText(getIntent().getStringExtra("wallpaper_classification_list_name"));
    }

    @Override
    protected String getFragmentName() {
        return "unnamed.WallpaperClassificationFragment2";
    }
}
