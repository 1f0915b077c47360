/*
 * A background thread that chooses a light or default text tint from the wallpaper and applies it
 * on the main thread. run loads a bitmap, either a screen capture or the cached wallpaper, unless
 * the user's text colour setting already fixes the tint. Otherwise it averages the opaque pixels
 * and marks the tint light when that colour is much nearer white than black. Only a change from
 * the shared AppFlags.colorTint is stored and posted to the launcher's main handler. cancel sets a
 * volatile flag that the pixel loop, the store step and the posted runnable all check.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.FloatMath;

import com.norbelor.launcher.component.themes.theme.model.local.BuiltinTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

class WallpaperColorTask extends Thread {
    final WallpaperController host;
    private final boolean useSecondarySource;
    /**
     * Volatile so that a cancel() call from another thread is seen by the running loop and by the
     * posted runnable.
     */
    volatile boolean cancelled = false;
    /**
     * Per-channel counts of opaque pixels, filled by extractDominantColor; indexes 0 to 255 match
     * channel values.
     */
    private final int[] redHistogram = new int[256];
    private final int[] greenHistogram = new int[256];
    private final int[] blueHistogram = new int[256];
    private final float[] hsvBuffer = new float[3];
    private final float[] hsvBuffer2 = new float[3];

    public WallpaperColorTask(WallpaperController host, boolean useSecondarySource) {
        this.host = host;
        this.useSecondarySource = useSecondarySource;
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Averages the RGB of all pixels with nonzero alpha, e.g. opaque (200,100,0) and (100,50,0)
     * give rgb(150,75,0). Transparent pixels are skipped, and with no opaque pixel the result is
     * black. Returns -1 when cancelled mid-loop.
     */
    private int extractDominantColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int rSum = 0;
        int gSum = 0;
        int bSum = 0;
        int count = 0;
        for (int pixel : pixels) {
            if (this.cancelled) {
                return -1;
            }
            // The unsigned shift isolates the alpha byte as 0 to 255, so only fully transparent
            // pixels fail the test.
            if (pixel >>> 24 > 0) {
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                this.redHistogram[r] = this.redHistogram[r] + 1;
                this.greenHistogram[g] = this.greenHistogram[g] + 1;
                this.blueHistogram[b] = this.blueHistogram[b] + 1;
                rSum += r;
                gSum += g;
                bSum += b;
                count++;
            }
        }
        int result = Color.rgb(count == 0 ? 0 : rSum / count, count == 0 ? 0 : gSum / count, count == 0 ? 0 : bSum / count);
        int threshold = (int) (((float) count) * 0.08f);
        findPeakIndex(this.redHistogram, threshold);
        findPeakIndex(this.greenHistogram, threshold);
        findPeakIndex(this.blueHistogram, threshold);
        return result;
    }

    /**
     * Strict > keeps the lowest index among equal highest counts; that peak is returned only if
     * its count reaches minimum, e.g. a peak of 50 against a minimum of 80 gives -1.
     */
    private int findPeakIndex(int[] histogram, int minimum) {
        int maxValue = -1;
        int maxIndex = -1;
        for (int i = 0; i < histogram.length; i++) {
            if (histogram[i] > maxValue) {
                maxValue = histogram[i];
                maxIndex = i;
            }
        }
        boolean found = maxIndex != -1 && maxValue >= minimum;
        if (found) {
            return maxIndex;
        }
        return -1;
    }

    @Override
    public void run() {
        Bitmap image;
        if (this.useSecondarySource) {
            image = WallpaperBlurHelper.captureScreen(host.launcher);
        } else {
            image = WallpaperBlurHelper.loadCachedWallpaper(host.launcher);
        }

        // Kept final because the posted runnable reads it to decide on clearing folder icons.
        final String currentTheme = PreferenceHelper.getString3(host.launcher, "pref_current_theme_overall", BuiltinTheme.getDefaultThemeId());
        // Type 1 forces the light tint and type 2 the default one; any other value falls through
        // to wallpaper analysis, which also needs a usable bitmap and tint support or the default
        // text colour.
        int textColorType = IconSizeHelper.getTextColorType(host.launcher);
        ColorTint colorTint = null;
        if (textColorType == 1) {
            colorTint = ColorTint.LIGHT;
        } else if (textColorType == 2) {
            colorTint = ColorTint.DEFAULT;
        } else if (BitmapUtils.isBitmapUsable(image) && (Theme.isWallpaperTintSupported(host.launcher, currentTheme) || IconSizeHelper.getDefaultTextColor() == IconSizeHelper.getIconTextColor(host.launcher))) {
            // Any failure during analysis leaves colorTint null, which isSameTone treats as
            // DEFAULT.
            try {
                int dominantColor = extractDominantColor(image);
                // -1 is also the value of opaque white, so the cancelled flag is what tells an
                // aborted scan apart.
                if (dominantColor == -1 && this.cancelled) {
                    return;
                }
                int red = Color.red(dominantColor);
                int green = Color.green(dominantColor);
                int blue = Color.blue(dominantColor);
                // Euclidean RGB distances to white and black: rgb(230,230,230) gives about 43.3
                // and 398.4, ratio 0.11, so light; mid grey 128 gives a ratio near 0.99 and stays
                // null.
                float whiteDistance = FloatMath.sqrt(((float) (((255 - red) * (255 - red)) + ((255 - green) * (255 - green)))) + ((float) ((255 - blue) * (255 - blue))));
                float blackDistance = FloatMath.sqrt(((float) ((red + 0) * (red + 0))) + ((float) ((0 + green) * (green + 0))) + ((float) ((0 + blue) * (blue + 0))));
                // Colors much closer to white than to black get the light tint
                if (blackDistance != 0.0f && whiteDistance / blackDistance < 0.42857142857142855d) {
                    colorTint = ColorTint.LIGHT;
                }
            } catch (Throwable th) {
            }
        }
        // Only a tint change is written to the shared AppFlags.colorTint and posted; the runnable
        // reads that field when it runs, not the local value.
        if (!this.cancelled && !isSameTone(colorTint, AppFlags.colorTint)) {
            AppFlags.colorTint = colorTint;
            host.launcher.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!WallpaperColorTask.this.cancelled) {
                        // For the "default2" theme, cached folder icons are cleared before the new
                        // tint is applied.
                        if ("default2".equals(currentTheme)) {
                            IconCache.getInstance(WallpaperColorTask.this.host.launcher).clearFolderIcon();
                        }
                        WallpaperColorTask.this.host.launcher.applyColorTint(AppFlags.colorTint);
                    }
                }
            });
        }
    }

    /**
     * A null on either side counts as DEFAULT, so "no tint chosen" and DEFAULT compare equal
     * through getValue.
     */
    private boolean isSameTone(ColorTint newTone, ColorTint oldTone) {
        if (newTone == null) {
            newTone = ColorTint.DEFAULT;
        }
        if (oldTone == null) {
            oldTone = ColorTint.DEFAULT;
        }
        return newTone.getValue() == oldTone.getValue();
    }
}
