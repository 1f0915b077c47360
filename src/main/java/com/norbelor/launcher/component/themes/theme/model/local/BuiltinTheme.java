package com.norbelor.launcher.component.themes.theme.model.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeApplier;

/**
 * A theme that ships with the launcher; it has no files, so applying it only switches the
 * current theme back to the launcher's own look.
 */
public class BuiltinTheme extends Theme {

    private static final String DEFAULT_ID = "system";
    private static final String[] BUILTIN_IDS = {DEFAULT_ID};

    public BuiltinTheme(Context context, String id) {
        super(context, id);
    }

    public static String getDefaultThemeId() {
        return DEFAULT_ID;
    }

    public static boolean isBuiltin(String id) {
        for (String b : BUILTIN_IDS) {
            if (b.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static List<Theme> getBuiltinThemes(Context context) {
        List<Theme> list = new ArrayList<Theme>();
        for (String id : BUILTIN_IDS) {
            list.add(new BuiltinTheme(context, id));
        }
        return list;
    }

    /** Applies the default built-in theme. */
    public static void restoreDefault(Context context) {
        ThemeApplier.applyThemeByPackage(context, DEFAULT_ID);
    }

    @Override
    protected Info loadInfo() {
        Info info = new Info();
        info.name = packageName;
        return info;
    }

    /**
     * Applies this theme through ThemeApplier; a null wallpaper takes the theme's own wallpaper, any
     * other the one WallpaperHelper has stored (the value itself is not read). restart starts the
     * launcher again afterwards.
     */
    public void apply(String wallpaper, boolean restart, boolean withWallpaper) {
        ThemeApplier.applyThemeWithFlags(context, packageName, null, restart, withWallpaper, wallpaper == null);
    }
}
