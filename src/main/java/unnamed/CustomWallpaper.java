/*
 * Stands for a wallpaper picked outside this list. It has the fixed key "custom_wallpaper", an
 * icon and a rounded placeholder for display, and no content of its own: it is never available,
 * has no stream or bitmaps, has version 0 and cannot be deleted. Making it current only stores its
 * key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.InputStream;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class CustomWallpaper extends WallpaperHelper
{
    public CustomWallpaper(Context context)
    {
        super(context, "custom_wallpaper");
    }

    public Drawable getIcon()
    {
        return this.context.getResources().getDrawable(R.drawable.lg);
    }

    /**
     * A solid-colour shape whose corner radius comes from a dimension resource.
     */
    public Drawable getPlaceholder()
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(-10785297);
        drawable.setCornerRadius(this.context.getResources().getDimensionPixelSize(R.dimen.dw));

        return drawable;
    }

    /**
     * Same effect as applyCustom: stores this entry's key as the current one.
     */
    public void reset()
    {
        setCurrentKey("custom_wallpaper", this.context);
    }

    public static void applyCustom(Context context)
    {
        setCurrentKey("custom_wallpaper", context);
    }


    @Override
    public boolean isCurrent()
    {
        // Compares the stored current key with "custom_wallpaper".
        return getCurrentKey(this.context).equals(this.key);
    }

    @Override
    public boolean canDelete()
    {
        return false;
    }

    @Override
    public void confirmDelete(DeleteCallback callback)
    {
    }

    @Override
    public boolean isAvailable()
    {
        return false;
    }

    @Override
    public long getVersion()
    {
        return 0L;
    }

    @Override
    public InputStream openInputStream()
    {
        return null;
    }

    @Override
    public Bitmap getThumbnail()
    {
        return null;
    }

    @Override
    protected Bitmap getSmallBitmap()
    {
        return null;
    }

    @Override
    protected Bitmap getLargeBitmap()
    {
        return null;
    }

    public static boolean isCustomKey(String key)
    {
        // The literal is the receiver, so a null key gives false.
        return "custom_wallpaper".equals(key);
    }
}
