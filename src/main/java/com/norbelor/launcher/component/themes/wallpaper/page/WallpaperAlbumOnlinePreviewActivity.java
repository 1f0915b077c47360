package com.norbelor.launcher.component.themes.wallpaper.page;

public class WallpaperAlbumOnlinePreviewActivity extends android.app.Activity {
}
