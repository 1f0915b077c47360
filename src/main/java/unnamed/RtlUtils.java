package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Small thumbnails of wallpaper images for the local wallpaper list; full keeps the decoded size.
 */
public class RtlUtils {

    static final int THUMB_SIZE = 256;

    private static int sampleSize(BitmapFactory.Options bounds) {
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= THUMB_SIZE && bounds.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap decodeThumbnail(Context context, Resources res, int resId, boolean full) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (!full) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, opts);
            opts.inSampleSize = sampleSize(opts);
            opts.inJustDecodeBounds = false;
        }
        try {
            return BitmapFactory.decodeResource(res, resId, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeThumbnailFile(Context context, String path, boolean full) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (!full) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inSampleSize = sampleSize(opts);
            opts.inJustDecodeBounds = false;
        }
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
