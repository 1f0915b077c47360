package com.norbelor.launcher.component.themes.wallpaper.page;

public class WallpaperOnlinePreviewActivity extends android.app.Activity {
}
