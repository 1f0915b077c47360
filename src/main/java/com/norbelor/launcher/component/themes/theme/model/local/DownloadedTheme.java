package com.norbelor.launcher.component.themes.theme.model.local;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.WallpaperHelper;
import unnamed.ResourceType;
import unnamed.WallpaperSource;
import unnamed.ZipThemeWallpaper;

/**
 * A theme downloaded from the store as a zip file in ResourceType.THEME's folder, named
 * "zip_<id>". The zip holds info.json, the theme's images and optionally wallpaper.jpg.
 */
public class DownloadedTheme extends Theme {

    public static final String PREFIX = "zip_";

    public DownloadedTheme(Context context, String packageName) {
        super(context, packageName);
    }

    /** "zip_abc" gives "abc"; null for a key without the prefix. */
    public static String stripPrefix(String key) {
        return key != null && key.startsWith(PREFIX) ? key.substring(PREFIX.length()) : null;
    }

    public String getFilePath() {
        return ResourceType.THEME.getFile(packageName).getPath();
    }

    public String getSyncKey() {
        return stripPrefix(packageName);
    }

    @Override
    public boolean isValid() {
        return new File(getFilePath()).isFile();
    }

    @Override
    protected Info loadInfo() {
        try {
            ZipFile zip = new ZipFile(getFilePath());
            try {
                ZipEntry e = zip.getEntry("info.json");
                return e == null ? null : parseInfo(zip.getInputStream(e));
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public android.graphics.Bitmap loadCover() {
        try {
            ZipFile zip = new ZipFile(getFilePath());
            try {
                ZipEntry e = zip.getEntry("cover.jpg");
                return e == null ? null : android.graphics.BitmapFactory.decodeStream(zip.getInputStream(e));
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void extractTo(File dir) {
        try {
            unzip(new File(getFilePath()), dir);
        } catch (IOException e) {
        }
    }

    @Override
    public WallpaperHelper getWallpaper() {
        final String path = getFilePath();
        WallpaperSource source = new WallpaperSource() {
            @Override
            public InputStream openStream() {
                try {
                    final ZipFile zip = new ZipFile(path);
                    ZipEntry e = zip.getEntry("wallpaper.jpg");
                    if (e == null) {
                        zip.close();
                        return null;
                    }
                    return new FilterInputStream(zip.getInputStream(e)) {
                        @Override
                        public void close() throws IOException {
                            try {
                                super.close();
                            } finally {
                                zip.close();
                            }
                        }
                    };
                } catch (IOException e) {
                    return null;
                }
            }
        };
        return source.isAvailable() ? new ZipThemeWallpaper(context, this, source) : null;
    }

    public static boolean isInstalled(Context context, String packageName) {
        return packageName.startsWith(PREFIX) ? DownloadedZipTheme.isInstalled(context, packageName)
                : DownloadedApkTheme.isInstalled(context, packageName);
    }

    public static Theme findDownloaded(Context context, String packageName) {
        if (packageName.startsWith(PREFIX)) {
            return DownloadedZipTheme.isInstalled(context, packageName) ? new DownloadedZipTheme(context, packageName) : null;
        }
        return DownloadedApkTheme.isInstalled(context, packageName) ? new DownloadedApkTheme(context, packageName) : null;
    }

    /** Zip themes first, then installed apk themes. */
    public static List<Theme> loadDownloaded(Context context) {
        List<Theme> list = new ArrayList<Theme>(DownloadedZipTheme.loadThemes(context));
        list.addAll(DownloadedApkTheme.loadThemes(context));
        return list;
    }

    public static List<Theme> getAll(Context context) {
        return loadDownloaded(context);
    }
}
