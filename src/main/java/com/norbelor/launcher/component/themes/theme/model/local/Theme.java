package com.norbelor.launcher.component.themes.theme.model.local;

import android.content.Context;
import android.graphics.RectF;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.FileUtils3;
import unnamed.WallpaperHelper;
import unnamed.PreferenceHelper;
import unnamed.StoragePaths;

/**
 * A launcher theme: built in, downloaded (zip file or installed apk), or a plugin. The applied
 * theme's package is kept in the preference pref_current_theme_overall and its files are unpacked
 * under THEMES_DIR/<package>; CURRENT_THEME_DIR holds a copy of the applied theme's images.
 */
public abstract class Theme {

    public static final String PREF_CURRENT_THEME = "pref_current_theme_overall";
    /** The theme that was current before the last prepare. */
    public static final String PREF_PREVIOUS_THEME = "pref_previous_theme";
    /** Ends with a separator, so a package name can be appended. */
    public static final String THEMES_DIR = StoragePaths.getLaunchTestPath("theme") + "/";
    public static final String themesRoot = THEMES_DIR;
    public static final String PATH_PREFIX = THEMES_DIR;
    public static final String CURRENT_THEME_DIR = StoragePaths.getLaunchTestPath("theme_current") + "/";
    /** Scratch folder, cleared at the start of every apply. */
    public static final String themeDir = StoragePaths.getLaunchTestPath("theme_tmp") + "/";

    /** What the theme's info.json (or the apk's label and version) tells about it. */
    public static class Info {
        public String name;
        public int version;
        public String author;
        public String iconPack;
        public String fontFile;
        public boolean paid;
        public boolean customIconBg;
        public float iconTextSize;
        public int iconTextColor;
        public int customIconSize;
        public float baseDensity;
        public RectF iconBounds;
        public JSONObject colors;
    }

    protected final Context context;
    protected final String packageName;
    protected Info info;

    protected Theme(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    // ---- the applied theme ----

    public static String getCurrentPackage(Context context) {
        return PreferenceHelper.getString(context, PREF_CURRENT_THEME, BuiltinTheme.getDefaultThemeId());
    }

    public static String getCurrentThemePackage(Context context) {
        return getCurrentPackage(context);
    }

    public static boolean isActive(Context context, String packageName) {
        return packageName != null && packageName.equals(getCurrentPackage(context));
    }

    /** The theme whose package is stored as current, or the default built-in theme. */
    public static Theme getCurrent(Context context) {
        Theme theme = find(context, getCurrentPackage(context));
        return theme != null ? theme : new BuiltinTheme(context, BuiltinTheme.getDefaultThemeId());
    }

    public static Theme getCurrentTheme(Context context) {
        return getCurrent(context);
    }

    public static Theme getAppliedTheme(Context context) {
        return getCurrent(context);
    }

    /** Built-in, plugin, downloaded zip or installed apk theme of this package; null if none. */
    public static Theme find(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        if (BuiltinTheme.isBuiltin(packageName)) {
            return new BuiltinTheme(context, packageName);
        }
        if (PluginTheme.isPluginTheme(packageName)) {
            return PluginTheme.getTheme(context, packageName);
        }
        return DownloadedTheme.findDownloaded(context, packageName);
    }

    /**
     * Makes theme the current one: its files are unpacked under THEMES_DIR/<package>, its images
     * copied to CURRENT_THEME_DIR, and its package stored.
     */
    public static void prepare(Theme theme, Context context) {
        File dir = new File(THEMES_DIR, theme.getPackageName());
        try {
            FileUtils3.deleteRecursively(new File(CURRENT_THEME_DIR));
        } catch (IOException e) {
        }
        theme.extractTo(dir);
        if (dir.isDirectory()) {
            FileUtils3.copyRecursively(dir, new File(CURRENT_THEME_DIR));
        }
        String previous = getCurrentPackage(context);
        if (!previous.equals(theme.getPackageName())) {
            PreferenceHelper.putString(context, PREF_PREVIOUS_THEME, previous);
        }
        PreferenceHelper.putString(context, PREF_CURRENT_THEME, theme.getPackageName());
    }

    public static boolean isDefaultTheme(Context context) {
        return BuiltinTheme.getDefaultThemeId().equals(getCurrentPackage(context));
    }

    public static boolean isDefault(Context context) {
        return isDefaultTheme(context);
    }

    public static boolean isDefaultStyle(Context context) {
        return isDefaultTheme(context);
    }

    public static boolean isBuiltInTheme(Context context) {
        return BuiltinTheme.isBuiltin(getCurrentPackage(context));
    }

    public static boolean isClassicTheme(Context context) {
        return isBuiltInTheme(context) && !isDefaultTheme(context);
    }

    public static boolean isThemed(Context context) {
        return !isBuiltInTheme(context);
    }

    public static boolean isCustomTheme(Context context) {
        return isThemed(context);
    }

    /** The applied theme brings its own icons (an icon pack). */
    public static boolean hasNamedIcons(Context context) {
        return getCurrent(context).hasIconPack();
    }

    public static boolean hasBuiltInIcons(Context context) {
        return isBuiltInTheme(context) && !isDefaultTheme(context);
    }

    public static boolean canApplyIconPack(Context context) {
        return !hasNamedIcons(context);
    }

    public static boolean useOriginalIcons(Context context) {
        return isDefaultTheme(context);
    }

    public static boolean prefersPlainIcons(Context context) {
        return useOriginalIcons(context);
    }

    public static boolean isIconMaskDisabled(Context context) {
        return hasNamedIcons(context);
    }

    public static boolean disablesMaskedIcons(Context context) {
        return isIconMaskDisabled(context);
    }

    public static boolean isIconStylingForced(Context context) {
        return false;
    }

    public static boolean isIconBackgroundEnabled(Context context) {
        return getCurrent(context).hasCustomIconBg();
    }

    public static boolean isBackgroundClipTheme(Context context) {
        return isIconBackgroundEnabled(context);
    }

    public static boolean isShapeClipTheme(Context context) {
        return false;
    }

    public static boolean ignoresWallpaperTone(Context context) {
        return isThemed(context);
    }

    public static boolean isWallpaperTintSupported(Context context, String themeId) {
        return BuiltinTheme.getDefaultThemeId().equals(themeId);
    }

    /** Density the applied theme's images are drawn for (320 when it names none). */
    public static int getDensity(Context context) {
        float base = getCurrent(context).getBaseDensity();
        return base > 0 ? (int) base : 320;
    }

    // ---- one theme ----

    public String getPackageName() {
        return packageName;
    }

    public String getThemeId() {
        return packageName;
    }

    /** Folder name of the theme under PATH_PREFIX. */
    public String getPathName() {
        return packageName;
    }

    public Info getInfo() {
        if (info == null) {
            info = loadInfo();
            if (info == null) {
                info = new Info();
                info.name = packageName;
            }
        }
        return info;
    }

    protected Info loadInfo() {
        return null;
    }

    /** Reads an info.json stream: name, version, author, iconPack, font, paid, colors, ... */
    protected static Info parseInfo(InputStream in) throws Exception {
        JSONObject o = new JSONObject(FileUtils3.readTextStream(in));
        Info info = new Info();
        info.name = o.optString("name");
        info.version = o.optInt("version");
        info.author = o.optString("author", null);
        info.iconPack = o.optString("iconPack", null);
        info.fontFile = o.optString("font", null);
        info.paid = o.optBoolean("paid");
        info.customIconBg = o.optBoolean("iconBg");
        info.iconTextSize = (float) o.optDouble("iconTextSize", 0);
        info.iconTextColor = (int) o.optLong("iconTextColor", 0);
        info.customIconSize = o.optInt("iconSize");
        info.baseDensity = (float) o.optDouble("density", 0);
        info.colors = o.optJSONObject("colors");
        return info;
    }

    public int getVersion() {
        return getInfo().version;
    }

    public boolean isApplied() {
        return isActive(context, packageName);
    }

    public boolean isInUse() {
        return isApplied();
    }

    public boolean isValid() {
        return true;
    }

    public boolean isReady() {
        return isValid();
    }

    public boolean isDownloaded() {
        return true;
    }

    public boolean isApplicable() {
        return isValid();
    }

    /** A paid theme is applied only after its licence check. */
    public boolean needsLicence() {
        return getInfo().paid;
    }

    public boolean isPluginTheme() {
        return false;
    }

    public String getIconPack() {
        return getInfo().iconPack;
    }

    public boolean hasIconPack() {
        return getIconPack() != null && getIconPack().length() > 0;
    }

    public boolean hasCustomIconBg() {
        return getInfo().customIconBg;
    }

    public float getIconTextSize() {
        return getInfo().iconTextSize;
    }

    public int getIconTextColor() {
        return getInfo().iconTextColor;
    }

    public int getCustomIconSize() {
        return getInfo().customIconSize;
    }

    public float getBaseDensity() {
        return getInfo().baseDensity;
    }

    public RectF getIconBounds() {
        return getInfo().iconBounds;
    }

    /** Path of the theme's font once it is applied, or null. */
    public String getFontFile() {
        String font = getInfo().fontFile;
        if (font == null || font.length() == 0) {
            return null;
        }
        File f = new File(new File(THEMES_DIR, getPathName()), font);
        return f.exists() ? f.getPath() : null;
    }

    /** Colour named in the theme's info, 0 when not set. */
    public int getColor(String name) {
        JSONObject colors = getInfo().colors;
        return colors == null ? 0 : (int) colors.optLong(name, 0);
    }

    /** The theme's cover picture for the local list, or null. */
    public android.graphics.Bitmap loadCover() {
        return null;
    }

    /** The wallpaper the theme carries, or null. */
    public WallpaperHelper getWallpaper() {
        return null;
    }

    /** Unpacks the theme's files into dir; themes without files leave it alone. */
    protected void extractTo(File dir) {
    }

    protected static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        try {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                File out = new File(dir, e.getName());
                String base = dir.getCanonicalPath() + File.separator;
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        FileUtils3.copy(zin, fos);
                    } finally {
                        fos.close();
                    }
                }
            }
        } finally {
            zin.close();
        }
    }

    protected static void unzip(File zip, File dir) throws IOException {
        unzip(new FileInputStream(zip), dir);
    }
}
