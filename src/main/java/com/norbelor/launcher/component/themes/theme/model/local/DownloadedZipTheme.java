package com.norbelor.launcher.component.themes.theme.model.local;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceType;

/**
 * A downloaded zip theme, "zip_<id>" in ResourceType.THEME's folder.
 */
public class DownloadedZipTheme extends DownloadedTheme {

    public DownloadedZipTheme(Context context, String packageName) {
        super(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return ResourceType.THEME.getFile(packageName).isFile();
    }

    public static List<Theme> loadThemes(Context context) {
        List<Theme> list = new ArrayList<Theme>();
        File[] files = ResourceType.THEME.getFile("").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().startsWith(PREFIX) && !f.getName().endsWith("-tmp")) {
                    list.add(new DownloadedZipTheme(context, f.getName()));
                }
            }
        }
        return list;
    }
}
