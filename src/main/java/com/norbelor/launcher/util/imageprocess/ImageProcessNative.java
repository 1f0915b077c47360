package com.norbelor.launcher.util.imageprocess;

import android.graphics.Bitmap;

/**
 * The launcher's native image filters (libimageprocess). isLoaded is false where the library is
 * not packaged, and callers then use the Java blur.
 */
public class ImageProcessNative {

    public static boolean isLoaded;

    static {
        try {
            System.loadLibrary("imageprocess");
            isLoaded = true;
        } catch (Throwable e) {
            isLoaded = false;
        }
    }

    /** Blurs bitmap in place with the given radius. */
    public static native void blur(Bitmap bitmap, int radius);
}
