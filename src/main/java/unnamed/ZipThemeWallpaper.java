/*
 * Presents the wallpaper packed in a downloaded zip theme as a selectable entry. Its key is
 * "zip_attached-" plus the theme's package name, its images come from the WallpaperSource given at
 * construction, and its version is read once from the theme info. Confirmed deletion removes the
 * theme's file, calls onRemoved, broadcasts "theme_zip_removed" with the package name and then
 * tells the callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norbelor.launcher.component.themes.theme.model.local.DownloadedTheme;
import com.norbelor.launcher.component.themes.theme.model.local.DownloadedZipTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ZipThemeWallpaper extends WallpaperHelper
{
    private long version;
    private final DownloadedTheme theme;
    private final WallpaperSource source;

    public ZipThemeWallpaper(Context context, DownloadedTheme theme, WallpaperSource source) {
        // For package "p.theme" the key is "zip_attached-p.theme", which cannot equal the
        // "attached-" key an installed APK theme of that package gets.
        super(context, zipAttachedKey(theme.getPackageName()));
        version = 0;
        this.theme = theme;
        this.source = source;
        version = theme.getInfo().version;
    }

    @Override
    public boolean canDelete()
    {
        // Both the stored current key and the theme's applied flag must say no before deletion is
        // allowed.
        return !isCurrent() && !this.theme.isApplied();
    }

    @Override
    public void confirmDelete(final DeleteCallback callback)
    {
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The positive button deletes the file first, then the callback is told.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    deleteFile();
                    if (callback != null)
                    {
                        callback.onDeleted(ZipThemeWallpaper.this);
                    }
                }
                else
                {
                    dialog.dismiss();
                }
            }
        };
        // The message names the theme, and both buttons go to the one listener, which checks
        // which.
        DialogUtils.showConfirmDialog(this.context,
                this.context.getString(R.string.a2a),
                this.context.getString(R.string.a0p, new Object[]{this.theme.getInfo().name}),
                this.context.getString(R.string.ok), deleteListener,
                this.context.getString(R.string.cancel), deleteListener);
    }

    public void deleteFile() {
        // The path comes from the theme, so the theme's own downloaded file is what gets removed.
        FileUtils2.delete(new File(this.theme.getFilePath()));
        onRemoved();
        // The broadcast names no target component, so any receiver registered for the
        // "theme_zip_removed" action learns which package went away.
        Intent i = new Intent();
        i.setAction("theme_zip_removed");
        i.putExtra("package_name", this.theme.getPackageName());
        this.context.sendBroadcast(i);
    }

    @Override
    public boolean isCurrent()
    {
        String current = getCurrentKey(this.context);
        // An empty stored key falls back to whether the theme is applied.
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

    public static List<WallpaperHelper> loadZipThemes(Context context)
    {
        List<Theme> themes = DownloadedZipTheme.loadThemes(context);
        // Themes without a wallpaper are skipped; the capacity is sized for the case where every
        // theme has one.
        List wallpapers = new ArrayList(themes.size());

        for (Theme theme : themes) {
            WallpaperHelper wp = theme.getWallpaper();
            if (wp != null)
                wallpapers.add(wp);
        }

        return wallpapers;
    }

    @Override
    public long getVersion() {
        return this.version;
    }

    public static String zipAttachedKey(String packageName) {
        return "zip_attached-" + packageName;
    }
}
