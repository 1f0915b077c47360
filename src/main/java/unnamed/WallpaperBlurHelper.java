/*
 * Produces blurred, downscaled images of the launcher screen and wallpaper, and tells the
 * DragLayer whether to show its blur. supportsBlur decides once, from memory, display density and
 * CPU/GPU class, whether blurring is allowed, and the public blur entry points check it.
 * captureScreen draws a tenth-size copy of the screen on top of the cached wallpaper. The
 * blurBitmap overloads shrink an image relative to the screen, then blur it either in place with
 * the native library or with a two-axis box blur in Java. The cached wallpaper is a tenth-size
 * copy kept both as a PNG file and behind a SoftReference.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.ui.dragdrop.DragLayer;
import com.norbelor.launcher.util.imageprocess.ImageProcessNative;

import java.io.File;
import java.lang.ref.SoftReference;

public class WallpaperBlurHelper {
    /**
     * Holds -1 until supportsBlur has run, then 0 when blur is off or 1 when it is on.
     */
    private static int blurMode;
    /**
     * A soft reference, so the garbage collector may clear it; loadCachedWallpaper then reloads
     * the bitmap from the PNG file.
     */
    private static SoftReference<Bitmap> cachedWallpaper;
    /**
     * True when the last captureScreen drew a usable cached wallpaper; applyBlur passes a
     * system-wallpaper request through only while this is false.
     */
    private static boolean blurred;
    /**
     * Used only by the native blur; the static block sets it to a value from 2 to 5 by device
     * class.
     */
    private static int blurRadius;

    static {
        blurMode = -1;
        blurRadius = 3;
        // The checks run in order and the first match wins. Pre-Honeycomb devices get 2, a
        // high-end GPU gets 5 even with a weak CPU, and a device matching none gets 3.
        if(!CompatUtils.hasHoneycomb()) {
            blurRadius = 2;
        } else if(CompatUtils.hasHighEndGpu()) {
            blurRadius = 5;
        } else if(CompatUtils.hasMidRangeGpu()) {
            blurRadius = 4;
        } else if(CompatUtils.hasHighEndCpu()) {
            blurRadius = 5;
        } else if(CompatUtils.hasMidRangeCpu()) {
            blurRadius = 4;
        } else if(CompatUtils.hasMultiCoreCpu()) {
            blurRadius = 4;
        } else if(CompatUtils.isHighPerformanceModel()) {
            blurRadius = 5;
        } else {
            blurRadius = 3;
        }

    }

    public static boolean supportsBlur() {
        // The decision is made once. A low-memory device with density below 1.5, or any device
        // with a low-end CPU or GPU, is marked 0 and gets false; every other device is marked 1
        // and gets true. Later calls only read the stored mode.
        if(blurMode == -1) {
            float scale = App.getInstance().getResources().getDisplayMetrics().density;
            if((CompatUtils.isLowMemoryDevice() && scale < 1.5F) || isLowEndDevice()) {
                blurMode = 0;
                return false;
            } else {
                blurMode = 1;
            }
        } else {
            boolean selected = false;
            switch(blurMode) {
                case 0:
                default:
                    selected = false;
                    break;
                case 1:
                    selected = true;
            }

            return selected;
        }

        return true;
    }

    private static boolean isLowEndDevice() {
        return CompatUtils.isLowEndCpu() || CompatUtils.isLowEndGpu();
    }

    public static void applyBlur(Launcher launcher, boolean blur, boolean immediate, boolean skipAnim) {
        applyBlur(launcher, blur, immediate, skipAnim, false);
    }

    public static void applyBlur(Launcher launcher, boolean blur, boolean immediate, boolean skipAnim, boolean delayed) {
        applyBlur(launcher, blur, immediate, skipAnim, delayed, 0.6F, 300);
    }

    public static void applyBlur(Launcher launcher, boolean blur, boolean immediate, boolean skipAnim, boolean delayed, float param, int velocity) {
        // Without blur support, the DragLayer is always told to turn blur off, whatever was
        // requested.
        if(!supportsBlur()) {
            DragLayer layer = launcher.getDragLayer();
            if(layer != null) {
                layer.animateBlur(false, velocity, immediate, delayed, param);
            }
        } else if(skipAnim || immediate || WallpaperHelper2.isLiveWallpaper(launcher) || (WallpaperHelper2.usesSystemWallpaper() && !blurred)) {
            DragLayer layer = launcher.getDragLayer();
            if(layer != null) {
                layer.animateBlur(blur, velocity, immediate, delayed, param);
            }
        }
    }

    /**
     * Gated the same way as the animated overload, but sets the blur state through setBlur instead
     * of animating it.
     */
    public static void applyBlur(Launcher launcher, boolean blur, boolean immediate, boolean skipAnim, int velocity) {
        if(!supportsBlur()) {
            DragLayer layer = launcher.getDragLayer();
            if(layer != null) {
                layer.setBlur(false, velocity);
            }
        } else if(skipAnim || immediate || WallpaperHelper2.isLiveWallpaper(launcher) || (WallpaperHelper2.usesSystemWallpaper() && !blurred)) {
            DragLayer layer = launcher.getDragLayer();
            if(layer != null) {
                layer.setBlur(blur, velocity);
            }
        }
    }

    public static Bitmap captureBlurredScreenshot(Launcher launcher) {
        Bitmap bmp = null;
        // Returns null when blur is unsupported, the content root has no child, the screen size
        // scales to zero, or anything throws during capture or blurring.
        if(supportsBlur()) {
            try {
                SystemClock.currentThreadTimeMillis();
                Bitmap screenshot = captureScreen(launcher);
                if(screenshot != null) {
                    // Passing true uses the native in-place blur when the library is loaded, and
                    // two Java box-blur passes, which return a new bitmap, otherwise.
                    Bitmap blurredScreenshot = blurBitmap(screenshot, true);
                    if(blurredScreenshot != screenshot) {
                        BitmapUtils.recycleBitmap(screenshot);
                    }
                    bmp = blurredScreenshot;
                }
            } catch (Throwable ignore) { }
        }

        return bmp;
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, boolean native_blur) {
        return blurBitmap(context, bitmap, native_blur, 10);
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, boolean altBlur, int factor) {
        if(!BitmapUtils.isBitmapUsable(bitmap)) {
            return null;
        } else {
            // The target size is the oriented screen size divided by factor; for example,
            // 1080x1920 with factor 10 gives 108x192. A screen reported as zero or negative is
            // treated as 720x1280, which gives 72x128.
            float scale = 1.0F / (float)factor;
            int wW = DisplayUtils.getOrientedWidth(context);
            int wH = DisplayUtils.getOrientedHeight(context);
            if(wW <= 0 || wH <= 0) {
                wW = 720;
                wH = 1280;
            }

            int targetW = (int)((float)wW * scale);
            int targetH = (int)((float)wH * scale);
            Bitmap scaled = bitmap;
            // This step only shrinks. Taking the smaller ratio keeps the aspect ratio while
            // fitting both sides in the target: a 2160x1920 bitmap against 108x192 gives min(0.05,
            // 0.1) = 0.05, so 108x96. A bitmap already within the target is blurred at its own
            // size.
            if(bitmap.getWidth() > targetW || bitmap.getHeight() > targetH) {
                float compareW = 1.0F * (float)targetW / (float)bitmap.getWidth();
                float compareH = 1.0F * (float)targetH / (float)bitmap.getHeight();
                float ratio = Math.min(compareW, compareH);
                scaled = BitmapUtils.scaleBitmapByRatio(bitmap, ratio, true);
            }

            return blurBitmap(scaled, altBlur);
        }
    }

    public static Bitmap blurBitmap(Bitmap bitmap, boolean altBlur) {
        return blurBitmap(bitmap, altBlur, 2);
    }

    public static Bitmap blurBitmap(Bitmap bitmap, boolean altBlur, int param) {
        // A native-blur request gets null when blur is unsupported, while a Java-blur request runs
        // regardless.
        if(!altBlur || supportsBlur()) {
            if(bitmap == null) {
                return null;
            } else {
                Bitmap blurredBitmap = null;
                if(altBlur && ImageProcessNative.isLoaded) {
                    // The native blur works in place on the given bitmap.
                    ImageProcessNative.blur(bitmap, blurRadius);
                    blurredBitmap = bitmap;
                } else {
                    // param is the number of two-axis passes, so the default of 2 blurs each axis
                    // twice.
                    blurredBitmap = blurPixels(bitmap, param);
                }

                return blurredBitmap;
            }
        } else {
            return null;
        }
    }

    private static Bitmap blurPixels(Bitmap bitmap, int passes) {
        SystemClock.currentThreadTimeMillis();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Each iteration blurs rows into temp, which holds the image transposed (h wide, w tall).
        // It then blurs temp's rows, which are the original columns, back into pixels, so pixels
        // is upright again after every iteration.
        for(int i = 0; i < passes; ++i) {
            blurPass(pixels, temp, w, h, 2.0F);
            blurPass(temp, pixels, h, w, 2.0F);
        }

        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        // The input bitmap is recycled here, so callers must not use it after a Java blur.
        if(blurred != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return blurred;
    }

    private static void drawWallpaperToCanvas(Launcher launcher, Canvas canvas) {
        Bitmap wallpaper = loadCachedWallpaper(launcher);
        if(BitmapUtils.isBitmapUsable(wallpaper)) {
            WallpaperRenderer.drawScaledWallpaper(wallpaper, canvas, launcher, DisplayUtils.getOrientedWidth(launcher), DisplayUtils.getOrientedHeight(launcher), 0, 0, null, 10);
            blurred = true;
        } else {
            blurred = false;
        }
    }

    private static void drawWorkspaceToCanvas(Launcher launcher, Canvas canvas) {
        Bitmap workspace = launcher.workspaceCache.getBitmap();
        if(BitmapUtils.isBitmapUsable(workspace)) {
            WallpaperRenderer.drawScaledWallpaper(workspace, canvas, launcher, DisplayUtils.getOrientedWidth(launcher), DisplayUtils.getOrientedHeight(launcher), 0, 0, null, 1);
        }
    }

    static Bitmap captureScreen(Launcher launcher) {
        // The first child of the activity's content frame is the view tree drawn into the
        // screenshot.
        View root = ((ViewGroup)launcher.findViewById(android.R.id.content)).getChildAt(0);
        if(root == null) {
            return null;
        } else {
            // The screenshot is a tenth of the oriented screen size, so 1080x1920 gives 108x192; a
            // size that rounds to zero gives null.
            float scale = 0.1F;
            int width = (int)((float)DisplayUtils.getOrientedWidth(launcher) * scale);
            int height = (int)((float)DisplayUtils.getOrientedHeight(launcher) * scale);
            if(width > 0 && height > 0) {
                Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                // The cached wallpaper is drawn before the canvas is scaled, so its drawing is not
                // shrunk by the 0.1 scale.
                if(WallpaperHelper2.usesSystemWallpaper() && !WallpaperHelper2.isLiveWallpaper(launcher)) {
                    SystemClock.currentThreadTimeMillis();
                    drawWallpaperToCanvas(launcher, canvas);
                }

                // From here on, full-size screen coordinates are shrunk to fit the bitmap, so the
                // workspace, the status-bar offset and the view tree are drawn at screen size.
                canvas.scale(scale, scale);
                if(!WallpaperHelper2.usesSystemWallpaper()) {
                    SystemClock.currentThreadTimeMillis();
                    drawWorkspaceToCanvas(launcher, canvas);
                }

                int offsetY;
                // The view tree moves down by the status-bar height only when LauncherPrefs
                // reports neither supported nor unavailable and the launcher is not fullscreen.
                // That offset is in screen pixels and is scaled by 0.1 like everything else.
                if(!LauncherPrefs.isSupported() && !LauncherPrefs.isUnavailable()) {
                    if(DisplayUtils.isFullscreen(launcher)) {
                        offsetY = 0;
                    } else {
                        offsetY = StatusBarUtils.getStatusBarHeight(launcher);
                    }
                } else {
                    offsetY = 0;
                }

                if(offsetY != 0) {
                    canvas.translate(0.0F, (float)offsetY);
                }

                root.draw(canvas);
                if(CompatUtils.hasHoneycomb() && launcher != null) {
                    View ws = launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
                    if(ws != null && DrawingCacheHelper.hasDrawingCache(ws)) {
                        ws.destroyDrawingCache();
                    }

                    launcher.getHotseat().destroyDrawingCache();
                }

                return screenshot;
            } else {
                return null;
            }
        }
    }

    // Horizontal box blur pass; writes the result transposed so that a second call blurs the other axis.
    private static void blurPass(int[] pixels, int[] destPixels, int w, int h, float radius) {
        int wM = w - 1;
        int radi = (int)radius;
        // A radius of 2.0 gives a window of 5 pixels: the pixel itself and two on each side.
        int spread = radi * 2 + 1;
        int[] dv = new int[256 * spread];
        int ym = 0;

        // A lookup table from a channel's window sum to its average. For example, five values of
        // 100 sum to 500 and dv[500] = 100; 256 * spread covers the largest sum, 5 * 255 = 1275.
        for(int dvi = 0; dvi < 256 * spread; ++dvi) {
            dv[dvi] = dvi / spread;
        }

        int idx;
        for(int y = 0; y < h; ++y) {
            int apa = 0;
            int rsa = 0;
            int gsa = 0;
            int bsa = 0;

            // The window for x = 0 repeats the edge pixel for positions left of the row, so
            // offsets -2..2 read columns 0, 0, 0, 1, 2.
            for(int outer_x = -radi; outer_x <= radi; ++outer_x) {
                idx = pixels[ym + clamp(outer_x, 0, w - 1)];
                apa += idx >> 24 & 255;
                rsa += idx >> 16 & 255;
                gsa += idx >> 8 & 255;
                bsa += idx & 255;
            }

            // Writing at index y and stepping by h puts row y into column y of the destination,
            // which transposes the image.
            int outIndex = y;

            for(int x = 0; x < w; ++x) {
                destPixels[outIndex] = dv[apa] << 24 | dv[rsa] << 16 | dv[gsa] << 8 | dv[bsa];
                // Each step of the sliding window adds the pixel at x + radi + 1 and drops the one
                // at x - radi, both clamped to the row, so each output pixel costs the same work
                // whatever the radius.
                idx = x + radi + 1;
                if(idx > wM) {
                    idx = wM;
                }

                int leftIndex = x - radi;
                if(leftIndex < 0) {
                    leftIndex = 0;
                }

                int incoming = pixels[idx + ym];
                int outgoing = pixels[leftIndex + ym];
                apa += (incoming >> 24 & 255) - (outgoing >> 24 & 255);
                // Subtraction binds tighter than >>, so the masked channels are subtracted first
                // and the difference shifted down; this gives the same change as subtracting the
                // shifted channel values.
                rsa += (incoming & 16711680) - (outgoing & 16711680) >> 16;
                gsa += (incoming & '\uff00') - (outgoing & '\uff00') >> 8;
                bsa += (incoming & 255) - (outgoing & 255);
                outIndex += h;
            }

            ym += w;
        }

    }

    private static int clamp(int value, int min, int max) {
        return value < min?min:(value > max?max:value);
    }

    public static void clearCache(Context context) {
        // Recycles and drops only the in-memory copy; the PNG file stays, so loadCachedWallpaper
        // can still reload it.
        try {
            if(cachedWallpaper != null) {
                BitmapUtils.recycleBitmap(cachedWallpaper.get());
                cachedWallpaper = null;
            }
        } catch (Throwable ignore) { }
    }

    public static Bitmap cacheWallpaper(Context context) {
        Bitmap cached = null;
        Bitmap wallpaper = null;
        boolean copy = false;
        // Only a system wallpaper is cached. It is fetched and shrunk to a tenth, and the full
        // bitmap is released, flagged as a copy only when scaling produced a new bitmap.
        if(WallpaperHelper2.usesSystemWallpaper()) {
            try {
                wallpaper = WallpaperHelper2.getWallpaperBitmap(context, true);
                copy = true;
                cached = BitmapUtils.scaleBitmap(wallpaper, 0.1F);
                WallpaperHelper2.releaseWallpaperBitmap(context, wallpaper, null, cached != wallpaper?copy:false);
            } catch (Throwable ignore) {
                // If fetching, scaling or releasing throws, whatever full bitmap was fetched,
                // possibly null, is cached without scaling.
                cached = wallpaper;
            }
        } else {
            cached = null;
        }

        try {
            if(cachedWallpaper != null) {
                BitmapUtils.recycleBitmap(cachedWallpaper.get());
                cachedWallpaper = null;
            }
        } catch (Throwable ignore) { }

        // A new cache is saved as cached_wallpaper.png in internal storage and kept softly in
        // memory. With nothing to cache, the file under the data directory is deleted, so a later
        // load finds none.
        if(cached != null) {
            BitmapUtils.saveBitmapToInternalFile(context, cached, "cached_wallpaper.png", Bitmap.CompressFormat.PNG);
            cachedWallpaper = new SoftReference(cached);
        } else {
            FileUtils2.delete(new File(StoragePaths.getDataDir(), "files/cached_wallpaper.png"));
        }

        return cached;
    }

    public static Bitmap loadCachedWallpaper(Context context) {
        try {
            if(cachedWallpaper != null && BitmapUtils.isBitmapUsable(cachedWallpaper.get())) {
                return cachedWallpaper.get();
            }
        } catch (Throwable ignore) { }

        File source = new File(StoragePaths.getDataDir(), "files/cached_wallpaper.png");
        Bitmap bitmap = null;
        if(!source.exists()) {
            bitmap = null;
        } else {
            try {
                // A decoded file goes back into the soft reference for later calls; a missing file
                // gives null.
                bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
                cachedWallpaper = new SoftReference(bitmap);
            } catch (Throwable ignore) {
                bitmap = null;
            }
        }

        return bitmap;
    }
}
