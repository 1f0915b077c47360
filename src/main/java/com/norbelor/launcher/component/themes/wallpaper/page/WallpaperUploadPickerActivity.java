package com.norbelor.launcher.component.themes.wallpaper.page;

public class WallpaperUploadPickerActivity extends android.app.Activity {
}
