package com.norbelor.launcher.component.themes.wallpaper.page;

public class WallpaperStoreClassificationListActivity extends android.app.Activity {
}
