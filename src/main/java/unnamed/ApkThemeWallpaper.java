/*
 * Presents the wallpaper bundled with an installed theme package as a selectable wallpaper entry.
 * Its key is "attached-" plus the theme context's package name. Its stream, thumbnail and bitmaps
 * all come from the WallpaperSource given at construction, and its version is read once from the
 * theme info. Deleting removes no file: confirming the dialog passes the theme's package name to
 * PackageUtils.uninstallPackage. loadThemes builds the list by asking each downloaded APK theme
 * for its wallpaper.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norbelor.launcher.component.themes.theme.model.local.DownloadedApkTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ApkThemeWallpaper extends WallpaperHelper
{
    private long version;
    private final Theme theme;
    private final WallpaperSource source;

    /**
     * themeContext is used only for its package name, so a package "p.theme" gives the key
     * "attached-p.theme". The version is read once here and does not follow later changes to the
     * theme info.
     */
    public ApkThemeWallpaper(Context context, Context themeContext, Theme theme, WallpaperSource source)
    {
        super(context, attachedKey(themeContext.getPackageName()));
        version = 0;
        this.theme = theme;
        this.source = source;
        version = theme.getInfo().version;
    }

    /**
     * Deletable only when this wallpaper is neither the stored current one nor part of the applied
     * theme.
     */
    @Override
    public boolean canDelete()
    {
        return !isCurrent() && !this.theme.isApplied();
    }

    @Override
    public void confirmDelete(DeleteCallback callback)
    {
        // Both buttons share one listener, which tells them apart by the which argument; the
        // message is formatted with the theme's display name.
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The positive button uninstalls the whole theme package; the delete
                // callback is not called here.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    openStorePage();
                }
                else
                {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showConfirmDialog(this.context,
                this.context.getString(R.string.a2a),
                this.context.getString(R.string.a0p, new Object[]{this.theme.getInfo().name}),
                this.context.getString(R.string.ok), deleteListener,
                this.context.getString(R.string.cancel), deleteListener);
    }

    public void openStorePage()
    {
        PackageUtils.uninstallPackage(this.context, this.theme.getPackageName());
    }

    @Override
    public boolean isCurrent()
    {
        String current = getCurrentKey(this.context);
        // With no stored key yet, an applied theme counts its own wallpaper as current.
        if (TextUtils.isEmpty(current)) {
            return this.theme.isApplied();
        }
        return current.equals(this.key);
    }

    @Override
    public boolean isAvailable() {
        return this.source.isAvailable();
    }

    @Override
    public InputStream openInputStream() {
        return this.source.openStream();
    }

    @Override
    public Bitmap getThumbnail() {
        return this.source.getThumbnail(this.context);
    }

    @Override
    public Bitmap getSmallBitmap() {
        return this.source.getSmallBitmap();
    }

    @Override
    public Bitmap getLargeBitmap() {
        return this.source.getLargeBitmap();
    }

    public static List<WallpaperHelper> loadThemes(Context context)
    {
        List<Theme> themes = DownloadedApkTheme.loadThemes(context);
        List wallpapers = new ArrayList(themes.size());

        for (Theme theme : themes) {
            WallpaperHelper wp = theme.getWallpaper();
            // Themes whose getWallpaper returns null are left out, so the list may be shorter than
            // the theme count used as its capacity.
            if (wp != null)
                wallpapers.add(wp);
        }

        return wallpapers;
    }

    @Override
    public long getVersion() {
        return this.version;
    }

    public static String attachedKey(String packageName) {
        return "attached-" + packageName;
    }
}
