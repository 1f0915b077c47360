package com.norbelor.launcher.component.themes.theme.model.local;

import android.content.Context;

/**
 * A theme that is a plugin apk (for instance a 3D scene, "com.norbelor.scene3d..."), run by
 * PluginManager. Its package name is the theme id, optionally prefixed with "plugin_".
 */
public class PluginTheme extends DownloadedApkTheme {

    public static final String PREFIX = "plugin_";

    public PluginTheme(Context context, String packageName) {
        super(context, packageName);
    }

    public static boolean isPluginTheme(String packageName) {
        return packageName != null && (packageName.startsWith(PREFIX) || packageName.startsWith("com.norbelor.scene3d"));
    }

    public static boolean isPluginTheme(Theme theme) {
        return theme != null && isPluginTheme(theme.getPackageName());
    }

    public static boolean isPlugin(String packageName) {
        return isPluginTheme(packageName);
    }

    /** Package of the plugin apk for a theme id. */
    public static String resolvePluginPath(String packageName) {
        return packageName.startsWith(PREFIX) ? packageName.substring(PREFIX.length()) : packageName;
    }

    public static Theme getTheme(Context context, String packageName) {
        return isPluginTheme(packageName) ? new PluginTheme(context, packageName) : null;
    }

    @Override
    public boolean isValid() {
        return isInstalled(context, resolvePluginPath(packageName));
    }

    @Override
    public boolean isPluginTheme() {
        return true;
    }

    /** Plugin themes are always licence-checked through their own licence service. */
    @Override
    public boolean needsLicence() {
        return true;
    }
}
