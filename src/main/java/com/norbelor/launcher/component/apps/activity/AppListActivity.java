package com.norbelor.launcher.component.apps.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import unnamed.GalleryFragment;
import unnamed.PreferenceHelper;

/**
 * The app store page the "app store" and "app suggest" shortcuts open: the prediction gallery of apps.
 * Its constants name the image caches and the download folder the app pages share.
 */
public class AppListActivity extends FragmentActivity {
    public static final String CACHE_NAME = "app_list";
    public static final String ICON_CACHE = "app_list_icons";
    public static final String IMAGE_CACHE_KEY = "app_list_images";
    public static final String IMAGE_LOADER_KEY = "app_list_loader";
    /**
     * The loader key of the prediction gallery.
     */
    public static final String GALLERY_LOADER_KEY = "app_list_gallery";
    public static final String iconOptions = "app_list_covers";
    public static final String iconSize = "app_list_feed_images";
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/launcher/cache/thumbnails";
    public static final String apkDir = Environment.getExternalStorageDirectory() + "/launcher/apks";

    /**
     * Whether the gallery shows its hint: only until the app list has been opened once.
     */
    public static boolean shouldShowHint(Context context) {
        return !PreferenceHelper.getBoolean(context, "app_list", "app_list_opened", false);
    }

    /**
     * The gallery reports the page it shows, for a tab strip to colour; this page has no tabs.
     */
    public void applyTabColor(int tab, int position, boolean prediction) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is the prediction gallery of the store's apps (tab 0, GalleryFragment).
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GalleryFragment()).commit();
        }
    }

    @Override
    protected void onStop() {
        PreferenceHelper.putBoolean(this, "app_list", "app_list_opened", true);
        super.onStop();
    }
}
