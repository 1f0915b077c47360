/*
 * Reads screen dimensions from the default Display and keeps most of them in static fields that
 * are filled on first request and cleared only by resetCache. The Display itself is fetched once
 * through the application context by getDefaultDisplay2, which all other display lookups except
 * loadPixelMetrics go through. computeRealSize finds the full physical size and stores it as a
 * short and a long side. getOrientedWidth and getOrientedHeight then choose between those two
 * sides using the resources' orientation. Uncached helpers report the short side, the long side,
 * density and the fullscreen window flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class DisplayUtils {

    /**
     * The value -1 in these int fields means not yet computed; each getter tests for a negative
     * value, so any size once read, even 0, stays cached until resetCache.
     */
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;
    /**
     * Shared Display reused by every getDefaultDisplay2 call; resetCache sets it to null so the
     * next request fetches it again.
     */
    private static Display display = null;
    private static int pixelWidth = -1;
    private static int pixelHeight = -1;
    /**
     * Reusable buffer for loadPixelMetrics; resetCache leaves it in place.
     */
    private static DisplayMetrics metrics;
    private static int shortSide = -1;
    private static int longSide = -1;
    private static int orientedWidth = -1;
    private static int orientedHeight = -1;

    public static int[] getScreenSize(Context ctx) {
        Display display = getDefaultDisplay2(ctx);
        // Result is always {short, long} whatever the rotation: a 1920x1080 landscape display
        // gives {1080, 1920}, and with equal sides portrait is false and both entries hold the
        // same value.
        boolean portrait = display.getWidth() < display.getHeight();
        return new int[] { portrait ? display.getWidth() : display.getHeight(),
                portrait ? display.getHeight() : display.getWidth() };
    }

    public static int getShortSide(Context ctx) {
        Display display = getDefaultDisplay2(ctx);
        return display.getWidth() < display.getHeight() ? display.getWidth() : display.getHeight();
    }

    public static int getLongSide(Context ctx) {
        Display display = getDefaultDisplay2(ctx);
        return display.getWidth() < display.getHeight() ? display.getHeight() : display.getWidth();
    }

    public static int getDisplayWidth(Context context) {
        // Caches the width in whatever orientation the display had on the first call; after a
        // rotation it keeps returning that old value until resetCache.
        if (cachedWidth < 0) { // 如果未被初始化
            cachedWidth = getDefaultDisplay2(context).getWidth();
        }
        return cachedWidth;
    }

    public static int getDisplayHeight(Context context) {
        if (cachedHeight < 0) {
            cachedHeight = getDefaultDisplay2(context).getHeight();
        }
        return cachedHeight;
    }

    public static int getOrientedWidth(Context context) {
        if (orientedWidth < 0) {
            // A missing side triggers a full recompute, which fills both sides at once.
            if (shortSide < 0 || longSide < 0) {
                computeRealSize(context);
            }
            // With real sides 1080 and 1920, portrait gives width 1080 and landscape gives 1920;
            // the choice is fixed at the first call until resetCache.
            orientedWidth = isPortrait(context) ? shortSide : longSide;
        }
        return orientedWidth;
    }

    public static int getOrientedHeight(Context context) {
        if (orientedHeight < 0) {
            if (shortSide < 0 || longSide < 0) {
                computeRealSize(context);
            }
            // Mirror of getOrientedWidth: portrait takes the long side and landscape takes the
            // short one.
            orientedHeight = isPortrait(context) ? longSide : shortSide;
        }
        return orientedHeight;
    }

    private static void computeRealSize(Context ctx) {
        int real_width =  -1;
        int real_height = -1;
        Display display = DisplayUtils.getDefaultDisplay2(ctx);

        try {
            // Exactly API 13 reads getRealWidth/getRealHeight, API 17 and later fill a
            // DisplayMetrics through getRealMetrics, and API 14 to 16 use
            // getRawWidth/getRawHeight, each called through ReflectionUtils; older releases match
            // no branch and keep -1.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
                real_width = ((Integer) ReflectionUtils
                        .invokeMethod(display, "getRealWidth", null, null)).intValue();
                real_height = ((Integer) ReflectionUtils.invokeMethod(display,
                        "getRealHeight", null, null)).intValue();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                DisplayMetrics realMetrics = new DisplayMetrics();
                ReflectionUtils.invokeMethod(display, "getRealMetrics",
                        new Class[] { DisplayMetrics.class },
                        new Object[] { realMetrics });
                real_width = realMetrics.widthPixels;
                real_height = realMetrics.heightPixels;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                real_width = ((Integer) ReflectionUtils.invokeMethod(display,
                        "getRawWidth", null, null)).intValue();
                real_height = ((Integer) ReflectionUtils.invokeMethod(display,
                        "getRawHeight", null, null)).intValue();
            }
        } catch (Exception ignore) {
        }

        // Any exception, unmatched release or non-positive result falls back to the Display's own
        // getWidth/getHeight, so both sides always get a value.
        if (real_width <= 0) {
            real_width = display.getWidth();
        }
        if (real_height <= 0) {
            real_height = display.getHeight();
        }
        // Sides are stored by size, not by axis, so a real reading of 1920 wide and 1080 high
        // gives shortSide 1080 and longSide 1920.
        shortSide = Math.min(real_width, real_height);
        longSide = Math.max(real_width, real_height);
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Uses a new DisplayMetrics on each call, so density is never cached.
        getDefaultDisplay2(context).getMetrics(metrics);
        return metrics.densityDpi;
    }

    public static Display getDefaultDisplay2(Context ctx) {
        // Uses the application context, so the cached Display does not keep the caller's Activity
        // referenced.
        if (display == null) {
            display = ((WindowManager) ctx.getApplicationContext()
                    .getSystemService("window")).getDefaultDisplay();
        }
        return display;
    }

    public static boolean isFullscreen(Activity activity) {
        LayoutParams attributes = activity.getWindow().getAttributes();
        // True only when the FLAG_FULLSCREEN bit is set in the window's current attributes.
        return (attributes.flags & LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int getPixelWidth(Context ctx) {
        // One loadPixelMetrics call fills both pixel fields, so requesting either size also caches
        // the other.
        if (pixelWidth < 0) {
            loadPixelMetrics(ctx);
        }
        return pixelWidth;
    }

    public static int getPixelHeight(Context ctx) {
        if (pixelHeight < 0) {
            loadPixelMetrics(ctx);
        }
        return pixelHeight;
    }

    private static void loadPixelMetrics(Context ctx) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        ((WindowManager) ctx.getApplicationContext().getSystemService("window"))
                .getDefaultDisplay().getMetrics(metrics);
        // Unlike computeRealSize, this reads getMetrics rather than the real metrics, and it asks
        // the WindowManager again instead of using the cached Display.
        pixelWidth = metrics.widthPixels;
        pixelHeight = metrics.heightPixels;
    }

    private static boolean isPortrait(Context context) {
        return isPortraitConfiguration(context.getResources().getConfiguration());
    }

    /**
     * A null configuration or any orientation but landscape counts as portrait.
     */
    private static boolean isPortraitConfiguration(Configuration configuration) {
        return configuration == null || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void resetCache() {
        // Clears every cached size and the Display so the next calls read fresh values, such as
        // after a rotation; metrics is kept as a buffer.
        cachedWidth = -1;
        cachedHeight = -1;
        orientedHeight = -1;
        orientedWidth = -1;
        shortSide = -1;
        longSide = -1;
        pixelWidth = -1;
        pixelHeight = -1;
        display = null;
    }
}
