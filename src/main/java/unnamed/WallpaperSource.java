package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a theme's wallpaper image is read from (a zip entry or an apk asset).
 */
public abstract class WallpaperSource {

    public abstract InputStream openStream();

    public boolean isAvailable() {
        InputStream in = openStream();
        if (in == null) {
            return false;
        }
        close(in);
        return true;
    }

    /** Decoded at 1/sampleSize of its size; null when the image can't be read. */
    protected Bitmap decode(int sampleSize) {
        InputStream in = openStream();
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            close(in);
        }
    }

    public Bitmap getThumbnail(Context context) {
        return decode(8);
    }

    public Bitmap getSmallBitmap() {
        return decode(4);
    }

    public Bitmap getLargeBitmap() {
        return decode(1);
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
        }
    }
}
