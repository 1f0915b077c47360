/*
 * Loads drawables, raw theme files and pixel sizes with the current theme in mind. For a
 * non-default theme, loadThemeDrawable first looks in an unpacked folder under Theme.THEMES_DIR.
 * Without that folder it looks in an installed theme package, and if that package can't be found
 * it falls back to Theme.CURRENT_THEME_DIR. openThemeStream reads any file from the unpacked
 * folder only. Errors inside both lookups are caught and give null. loadDrawableByName prefers a
 * "_2" variant in non-default styles, and dipToPixelsScaled turns dp into pixels, on mdpi devices
 * optionally by screen size class.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class ThemeResources {

    public static Drawable loadThemeDrawable(Context context, String filename, boolean includeFbOrm) {
        Drawable d = null;
        // Returns null at once for the default theme, or when WqThemeHelper reports its theme
        // active.
        if (!Theme.isDefaultTheme(context) && !WqThemeHelper.isWqThemeActive(context)) {
            // The outer catch of Throwable turns any failure, including one while decoding the
            // image, into a null result.
            try {
                // first search in 3rd thems folder..;
                try {
                    String themePkg = Theme.getCurrentThemePackage(context);
                    File themeDir = new File(Theme.THEMES_DIR, themePkg);
                    File tmp = null;
                    if (themeDir.exists()) {
                        // Only drawable-hdpi in the unpacked folder is searched, .png before .jpg.
                        // A file found in neither leaves d null, and the package is not tried.
                        File dir = new File(themeDir, "res/drawable-hdpi");
                        if ((tmp = new File(dir, filename + ".png")).exists()) {
                            d = LauncherUtils.loadDrawableFromFile(context, tmp.getPath(), includeFbOrm);
                        } else if ((tmp = new File(dir, filename + ".jpg")).exists()) {
                            d = LauncherUtils.loadDrawableFromFile(context, tmp.getPath(), includeFbOrm);
                        }
                    } else {
                        // With no unpacked folder, the theme name is treated as an installed
                        // package. If that package is missing, createPackageContext throws
                        // NameNotFoundException, which leads to the CURRENT_THEME_DIR fallback
                        // below.
                        Context themeContext = context.createPackageContext(themePkg, 0);
                        // getIdentifier returns 0 when the package has no drawable by that name,
                        // so d stays null.
                        int id = themeContext.getResources().getIdentifier(filename, "drawable", themePkg);
                        if (id != 0) {
                            d = LauncherUtils.loadDrawable(context, themeContext.getResources(), id, includeFbOrm);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    File tmp = null;
                    // The fallback checks .png before .jpg, as the folder search does.
                    if ((tmp = new File(Theme.CURRENT_THEME_DIR, filename + ".png"))
                            .exists()) {
                        d = LauncherUtils.loadDrawableFromFile(context, tmp.getPath(), includeFbOrm);
                    } else if ((tmp = new File(Theme.CURRENT_THEME_DIR, filename + ".jpg"))
                            .exists()) {
                        d = LauncherUtils.loadDrawableFromFile(context, tmp.getPath(), includeFbOrm);
                    }
                }

            } catch (Throwable e) {
            }

        }
        return d;
    }

    public static Drawable loadDrawableByName(Context context, String name, boolean includeFbOrm) {
        int id = 0;
        if (!Theme.isDefaultStyle(context)) {
            // For example, "icon" first looks for "icon_2". The plain "icon" is used when that
            // variant is missing or the style is default.
            id = context.getResources().getIdentifier(name + "_2", "drawable", context.getPackageName());
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        Drawable result = null;
        if (id != 0) {
            // If neither name exists, the result is null instead of a resource lookup error.
            result = LauncherUtils.loadDrawable(context, context.getResources(), id, includeFbOrm);
        }
        return result;
    }

    public static Drawable loadDrawableById(Context context, int id, boolean includeFbOrm) {
        return LauncherUtils.loadDrawable(context, context.getResources(), id, includeFbOrm);
    }

    public static int dipToPixels(Context context, float dipValue) {
        return dipToPixelsScaled(context, dipValue, false);
    }

    public static int dipToPixelsScaled(Context context, float dipValue, boolean scaledByScreenSize) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The mdpi path ignores density and scales by screen size class. For 10 dp, an xlarge
        // screen gives (int)(20 + 0.5) = 20 px, a large one 15 px, and smaller ones 10 px.
        if (scaledByScreenSize && LauncherUtils.isMdpi()) {
            int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            float layoutScale = 1.0f;
            // The size class values increase with size, so >= also covers classes larger than the
            // one named.
            if (screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                layoutScale = 2.0f;
            } else if (screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                layoutScale = 1.5f;
            }
            return (int) (dipValue * layoutScale + 0.5f);
        } else {
            // Adding 0.5 before the cast rounds positive values half up. For example, density 1.5
            // and 10.3 dp give (int)(15.45 + 0.5) = 15. Negative inputs truncate toward zero.
            return (int) (dipValue * scale + 0.5f);
        }
    }

    public static InputStream openThemeStream(Context context, String filename) {
        InputStream inputStream = null;
        // Unlike loadThemeDrawable, this does not check WqThemeHelper and has no package fallback.
        // The filename is a path relative to the unpacked theme folder.
        if (!Theme.isDefaultTheme(context)) {
            try {
                String themePkg = Theme.getCurrentThemePackage(context);
                File themeDir = new File(Theme.THEMES_DIR, themePkg);
                if (themeDir.exists()) {
                    File tmp = new File(themeDir, filename);
                    if (tmp.exists()) {
                        // The stream is returned open, and the caller must close it.
                        inputStream = new FileInputStream(tmp);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return inputStream;
    }

}
