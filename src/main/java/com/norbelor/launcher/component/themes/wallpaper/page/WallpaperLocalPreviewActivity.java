package com.norbelor.launcher.component.themes.wallpaper.page;

public class WallpaperLocalPreviewActivity extends android.app.Activity {
}
