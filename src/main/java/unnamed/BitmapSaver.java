package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap conversions of the lock scene: to ARGB_8888 for GL upload, scaling and blurring.
 */
public class BitmapSaver {

    /** An ARGB_8888 copy of the bitmap (the bitmap itself if it already is); null for null. */
    public static Bitmap convertBitmap(Bitmap bitmap, boolean recycleSource) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        Bitmap converted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (recycleSource) {
            bitmap.recycle();
        }
        return converted;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter != 0);
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int passes, boolean recycleSource) {
        Bitmap blurred = WallpaperBlurHelper.blurBitmap(bitmap, false, passes);
        if (recycleSource && blurred != bitmap) {
            bitmap.recycle();
        }
        return blurred;
    }
}
