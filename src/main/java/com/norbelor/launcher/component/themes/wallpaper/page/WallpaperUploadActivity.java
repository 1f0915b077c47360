package com.norbelor.launcher.component.themes.wallpaper.page;

public class WallpaperUploadActivity extends android.app.Activity {
}
