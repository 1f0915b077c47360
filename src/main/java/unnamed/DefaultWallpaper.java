/*
 * Serves a wallpaper image packaged as an app resource. The key is "default-" plus a name, so the
 * one-argument constructor yields "default-default_workspace_bg". The stream, thumbnail and
 * bitmaps are all decoded from the same resource id, and the entry is always available and never
 * deletable. loadDefaults returns a one-item list holding that built-in entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DefaultWallpaper extends WallpaperHelper
{
    /**
     * Drawable resource id that every decoding method reads.
     */
    protected int resId;

    public static DefaultWallpaper create(Context context)
    {
        return new DefaultWallpaper(context);
    }

    public DefaultWallpaper(Context context) {
        this(context, "default_workspace_bg", R.drawable.lm);
    }

    public DefaultWallpaper(Context context, String key, int resId) {
        super(context, defaultKey(key));
        this.resId = resId;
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
    public boolean isCurrent()
    {
        String current = getCurrentKey(this.context);
        // Unlike the theme wallpapers, this treats an empty stored key as not current.
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        return current.equals(this.key);
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public InputStream openInputStream()
    {
        return this.context.getResources().openRawResource(this.resId);
    }

    @Override
    public Bitmap getThumbnail()
    {
        return RtlUtils.decodeThumbnail(this.context, this.context.getResources(), this.resId, false);
    }

    @Override
    public Bitmap getSmallBitmap()
    {
        Bitmap b = null;
        // Decodes with sampling argument 1 first. Any Throwable, such as running out of memory,
        // triggers a retry with 2, and a second failure returns null.
        try {
            b = BitmapUtils.decodeResourceSampled(this.context.getResources(), this.resId, 1, false);
        } catch (Throwable e) {
            try {
                b = BitmapUtils.decodeResourceSampled(this.context.getResources(), this.resId, 2, false);
            } catch (Throwable e1) {
                b = null;
            }
        }
        return b;
    }

    @Override
    public Bitmap getLargeBitmap()
    {
        Bitmap b = null;
        // Same fallback scheme with arguments 2 then 4; a second failure returns null.
        try {
            b = BitmapUtils.decodeResourceSampled(this.context.getResources(), this.resId, 2, false);
        } catch (Throwable e) {
            try {
                b = BitmapUtils.decodeResourceSampled(this.context.getResources(), this.resId, 4, false);
            } catch (Throwable e1) {
                b = null;
            }
        }
        return b;
    }

    public static List<WallpaperHelper> loadDefaults(Context context)
    {
        List<WallpaperHelper> defaults = new ArrayList();
        defaults.add(new DefaultWallpaper(context));

        return defaults;
    }

    /**
     * For key "x" this returns "default-x"; the constructor always applies it, so callers pass the
     * bare name.
     */
    public static String defaultKey(String key)
    {
        return "default-"+key;
    }

    @Override
    public long getVersion()
    {
        return 0L;
    }
}
