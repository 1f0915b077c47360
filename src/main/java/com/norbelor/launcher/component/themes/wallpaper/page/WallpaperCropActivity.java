package com.norbelor.launcher.component.themes.wallpaper.page;

public class WallpaperCropActivity extends android.app.Activity {
}
