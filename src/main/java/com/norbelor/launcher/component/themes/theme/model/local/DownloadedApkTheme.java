package com.norbelor.launcher.component.themes.theme.model.local;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApkThemeWallpaper;
import unnamed.WallpaperHelper;
import unnamed.WallpaperSource;

/**
 * A theme installed as its own apk; the apk answers the theme action and keeps its files as
 * assets (info.json, images, wallpaper.jpg).
 */
public class DownloadedApkTheme extends DownloadedTheme {

    public static final String ACTION_THEME = "com.norbelor.launcher.THEME";

    public DownloadedApkTheme(Context context, String packageName) {
        super(context, packageName);
    }

    private Context themeContext() {
        try {
            return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static List<Theme> loadThemes(Context context) {
        List<Theme> list = new ArrayList<Theme>();
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(new Intent(ACTION_THEME), 0);
        if (infos != null) {
            for (ResolveInfo ri : infos) {
                list.add(new DownloadedApkTheme(context, ri.activityInfo.packageName));
            }
        }
        return list;
    }

    @Override
    public String getFilePath() {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getSyncKey() {
        return packageName;
    }

    @Override
    public boolean isValid() {
        return isInstalled(context, packageName);
    }

    @Override
    protected Info loadInfo() {
        Context tc = themeContext();
        if (tc == null) {
            return null;
        }
        try {
            return parseInfo(tc.getAssets().open("info.json"));
        } catch (Exception e) {
            Info info = new Info();
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                info.name = String.valueOf(pi.applicationInfo.loadLabel(pm));
                info.version = pi.versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
                info.name = packageName;
            }
            return info;
        }
    }

    @Override
    protected void extractTo(File dir) {
        Context tc = themeContext();
        if (tc == null) {
            return;
        }
        try {
            String[] names = tc.getAssets().list("");
            dir.mkdirs();
            for (String name : names) {
                try (InputStream in = tc.getAssets().open(name)) {
                    java.nio.file.Files.copy(in, new File(dir, name).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
        }
    }

    @Override
    public WallpaperHelper getWallpaper() {
        final Context tc = themeContext();
        if (tc == null) {
            return null;
        }
        WallpaperSource source = new WallpaperSource() {
            @Override
            public InputStream openStream() {
                try {
                    return tc.getAssets().open("wallpaper.jpg");
                } catch (IOException e) {
                    return null;
                }
            }
        };
        return source.isAvailable() ? new ApkThemeWallpaper(context, tc, this, source) : null;
    }
}
