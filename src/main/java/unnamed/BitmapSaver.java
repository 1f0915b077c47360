package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap conversions of the lock scene: to ARGB_8888 for GL upload, scaling and blurring (the
 * DIY editor's blurred background).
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

    /** Box-blurs the bitmap, radius 1 along each axis per pass, into a new ARGB_8888 bitmap. */
    public static Bitmap blurBitmap(Bitmap bitmap, int passes, boolean recycleSource) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < passes; i++) {
            boxPass(pixels, temp, w, h);
            boxPass(temp, pixels, h, w);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (recycleSource) {
            bitmap.recycle();
        }
        return blurred;
    }

    /** Averages each pixel with its row neighbours and writes the rows transposed. */
    private static void boxPass(int[] in, int[] out, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, x - 1); k <= Math.min(w - 1, x + 1); k++) {
                    int c = in[y * w + k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[x * h + y] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
