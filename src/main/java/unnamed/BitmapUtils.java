/*
 * Static Android bitmap helpers that decode images from files, streams and resources, resize,
 * crop, rotate and recolor them, turn drawables into bitmaps and back, save or compress them, and
 * stamp a watermark. The scaled decoders first run a bounds-only pass to learn the image size,
 * then double a power-of-two sample size while halving that size, decode at the chosen sample, and
 * hand the result to a fit, crop or scale helper. That helper may return a new bitmap, so callers
 * compare before recycling the sampled one. Several creation helpers catch OutOfMemoryError, call
 * gcOnOutOfMemory and retry once, letting a second failure propagate. No mutable state is kept
 * between calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.norbelor.launcher.common.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * All members are static, and every bitmap returned is owned by the caller, except where a
 * drawable's own bitmap is handed back.
 */
public class BitmapUtils {
    /**
     * Decodes file at the coarsest power-of-two sample that still keeps both dimensions at or
     * above the target, then letterboxes the result into exactly targetWidth x targetSize via
     * fitBitmapCentered. Returns null when the file is missing, decoding throws, or halving
     * reaches zero width without the stop test firing (for example a target width of zero).
     */
    public static Bitmap decodeScaledFile(Context context, File file, int targetWidth, int targetSize) {
        Bitmap bitmap = null;
        if (file.exists()) {
            Options options = new Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels; an
            // undecodable file leaves them at -1.
            options.inJustDecodeBounds = true;
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    BitmapFactory.decodeStream(fis, null, options);
                } finally {
                    // The stream is used only for the size probe; the real decode below reopens
                    // the file by path.
                    fis.close();
                }

                int sampleSize = 1;
                int width = options.outWidth;
                int height = options.outHeight;

                // Halve the sample size until one more halving would go below the target
                do {
                    // Stops as soon as one more halving would undershoot either target. Example:
                    // 4000x3000 with target 1000x800 passes once (2000x1500, sample 2), then 750 <
                    // 800 fires, so the file is decoded at sample 2 to about 2000x1500 and fitted
                    // to 1000x800.
                    if (width / 2 < targetWidth || height / 2 < targetSize) {
                        Options opts = new Options();
                        opts.inSampleSize = sampleSize;
                        opts = applyLowMemoryOptions(opts);
                        Bitmap sampledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                        bitmap = fitBitmapCentered(context, sampledBitmap, targetWidth, targetSize);
                        fis.close();
                        // If decoding returned null, fitBitmapCentered also returns null and both
                        // references match, so nothing is recycled.
                        if (sampledBitmap != bitmap) {
                            sampledBitmap.recycle();
                        }
                        return bitmap;
                    }
                    width /= 2;
                    height /= 2;
                    sampleSize *= 2;
                } while (width != 0);
            } catch (Throwable t) {
                if (BuildFlags.strictMode) {
                    Log.e("Launcher.BitmapUtils", "decodeFileToBitmap failed", t);
                }
            }
        }
        return bitmap;
    }

    /**
     * Draws src centered into a new toWidth x toHeight RGB_565 bitmap, so any alpha is lost, and
     * recycles src; callers must not touch src afterwards. A null src returns null. A source at
     * least as large as the target in both directions is drawn unscaled and clipped at the edges.
     */
    public static Bitmap fitBitmapCentered(Context context, Bitmap src, int toWidth, int toHeight) {
        if (src != null) {
            src.setDensity(DisplayMetrics.DENSITY_DEVICE);
            Bitmap resultBmp = Bitmap.createBitmap(toWidth, toHeight, Bitmap.Config.RGB_565);
            resultBmp.setDensity(DisplayMetrics.DENSITY_DEVICE);
            Canvas c = new Canvas(resultBmp);
            c.setDensity(DisplayMetrics.DENSITY_DEVICE);

            Rect fitRect = new Rect();
            fitRect.top = 0;
            fitRect.left = 0;
            fitRect.right = src.getWidth();
            fitRect.bottom = src.getHeight();

            // left and top hold the spare space on each axis; a positive value means the source is
            // smaller than the target on that axis.
            int left = toWidth - fitRect.right;
            int top = toHeight - fitRect.bottom;
            if (left > 0 || top > 0) {
                float rate = 0.0F;
                // The axis with the larger gap sets the scale, filling that axis and possibly
                // overflowing the other. Example: target 1000x800 with a 500x600 source gives left
                // 500 and top 200, so rate 2 makes 1000x1200, top becomes -400, and the image is
                // shifted up by 200 so equal strips are clipped above and below.
                if (left > top) {
                    rate = (float)toWidth / (float)fitRect.right;
                } else {
                    rate = (float)toHeight / (float)fitRect.bottom;
                }
                // Compound assignment truncates the float product back to an int edge.
                fitRect.right *= rate;
                fitRect.bottom *= rate;
                left = toWidth - fitRect.right;
                top = toHeight - fitRect.bottom;
            }

            // Halving the spare space centers the image; negative values move it up or left so the
            // overflow is clipped evenly on both sides.
            fitRect.offset(left / 2, top / 2);
            Paint p = new Paint();
            p.setFilterBitmap(true);
            p.setDither(true);
            c.drawBitmap(src, null, fitRect, p);
            src.recycle();
            src = resultBmp;
        }
        return src;
    }

    /**
     * Mutates and returns the options passed in, creating them only for null, so fields already
     * set such as inSampleSize survive. RGB_565 uses two bytes per pixel instead of four and drops
     * alpha. inPurgeable and inInputShareable are ignored by the platform from API 21.
     */
    public static Options applyLowMemoryOptions(Options opts) {
        if (opts == null) {
            opts = new Options();
        }
        opts.inPurgeable = true;
        opts.inPreferredConfig = Config.RGB_565;
        opts.inDither = false;
        opts.inInputShareable = true;
        return opts;
    }

    /**
     * Both edges are truncated after multiplying, so 101 px at ratio 0.5 becomes 50. The boolean
     * is forwarded as createScaledBitmap's filter argument.
     */
    public static Bitmap scaleBitmapByRatio(Bitmap bitmap, float ratio, boolean recycle) {
        return createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) * ratio), (int) (((float) bitmap.getHeight()) * ratio), recycle);
    }

    /**
     * Ordinary exceptions, such as IllegalArgumentException for a width or height of zero or less,
     * yield null. OutOfMemoryError triggers one collection and one retry. The platform may return
     * the input itself when the size is unchanged, which is why callers compare before recycling.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        Bitmap result = null;
        try {
            result = Bitmap.createScaledBitmap(bitmap, width, height, filter);
            return result;
        } catch (Exception e) {
            return result;
        } catch (OutOfMemoryError e2) {
            gcOnOutOfMemory();
            return Bitmap.createScaledBitmap(bitmap, width, height, filter);
        }
    }
    
    /**
     * Scales by the larger of the two ratios so the result fits inside reqw x reqh with its aspect
     * kept, enlarging small images as well. Example: 1200x800 into 600x600 gives scale 2 and
     * 600x400; 300x200 gives scale 0.5 and also 600x400.
     */
    public static Bitmap scaleBitmapInside(Bitmap src, int reqw, int reqh, boolean filter) {
        Bitmap scaledBitmap = null;
        if (src == null) {
            scaledBitmap = null;
        } else {
            float w = src.getWidth();
            float h = src.getHeight();

            float scale = Math.max(w / reqw, h / reqh);

            w = w / scale;
            h = h / scale;

            scaledBitmap = createScaledBitmap(src, (int) w, (int) h, filter);
        }
        return scaledBitmap;
    }

    /**
     * Scales by the smaller ratio so the image covers reqw x reqh, then cuts out the centered
     * window. Example: 1200x800 to 600x600 gives scale 1.333, a 900x600 intermediate, left 150 and
     * top 0, and a 600x600 crop.
     */
    public static Bitmap cropBitmapToCenter(Bitmap src, int reqw, int reqh) {
        Bitmap scaledBitmap;
        if (src == null) {
            scaledBitmap = null;
        } else {
            float w = (float) src.getWidth();
            float h = (float) src.getHeight();

            float scale = Math.min(w / ((float) reqw), h / ((float) reqh));

            w /= scale;
            h /= scale;

            int left = Math.max(((int) w - reqw) / 2, 0);
            int top = Math.max(((int) h - reqh) / 2, 0);

            scaledBitmap = createScaledBitmap(src, (int) w, (int) h, true);
            // The min calls keep the crop inside the intermediate when float truncation leaves it
            // a pixel short of the request.
            Bitmap cropped = cropBitmap(scaledBitmap, left, top, Math.min(reqw, (int) w), Math.min(reqh, (int) h));
            // The intermediate is released only when it is neither the crop result nor the
            // caller's src, so this method never recycles src itself.
            if (!(cropped == scaledBitmap || scaledBitmap == src)) {
                recycleBitmap(scaledBitmap);
            }
            scaledBitmap = cropped;
        }
        return scaledBitmap;
    }

    /**
     * Rotates about the bitmap's center. createBitmap with a matrix sizes the output to the
     * rotated bounds, so 90 degrees swaps width and height. Angle 0 or a null source returns the
     * source unchanged. OutOfMemoryError returns null without a retry and leaves the source
     * unrecycled.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle, boolean recycleSource) {
        if (angle == 0 || source == null) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate((float) angle, ((float) source.getWidth()) / 2.0f, ((float) source.getHeight()) / 2.0f);
        try {
            Bitmap b2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            if (!recycleSource) {
                return b2;
            }
            if (source == b2) {
                return b2;
            }
            source.recycle();
            return b2;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Uses the same retry-once pattern as the other creation helpers; a second OutOfMemoryError
     * reaches the caller.
     */
    public static Bitmap copyBitmap(Bitmap src) {
        try {
            return Bitmap.createBitmap(src);
        } catch (OutOfMemoryError e) {
            gcOnOutOfMemory();
            return Bitmap.createBitmap(src);
        }
    }

    /**
     * The matrix is applied to the x, y, width, height region, with filtering when requested; the
     * retry uses identical arguments.
     */
    public static Bitmap cropBitmapWithMatrix(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        try {
            return Bitmap.createBitmap(source, x, y, width, height, m, filter);
        } catch (OutOfMemoryError e) {
            gcOnOutOfMemory();
            return Bitmap.createBitmap(source, x, y, width, height, m, filter);
        }
    }

    /**
     * Allocation wrapper shared by copyBitmapWithConfig; it can still throw OutOfMemoryError after
     * its single retry.
     */
    public static Bitmap createBitmap(int width, int height, Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            gcOnOutOfMemory();
            return Bitmap.createBitmap(width, height, config);
        }
    }

    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        try {
            return Bitmap.createBitmap(source, x, y, width, height);
        } catch (OutOfMemoryError e) {
            gcOnOutOfMemory();
            return Bitmap.createBitmap(source, x, y, width, height);
        }
    }

    /**
     * Stretches src onto a new toWidth x toHeight bitmap in the given config, without keeping
     * aspect, and copies src's density. If allocation fails even after createBitmap's retry, src
     * itself is returned, so callers must compare before recycling either one.
     */
    public static Bitmap copyBitmapWithConfig(Bitmap src, int toWidth, int toHeight, Config config) {
        Bitmap resultBmp;
        try {
            resultBmp = createBitmap(toWidth, toHeight, config);
            resultBmp.setDensity(src.getDensity());
            Canvas c = new Canvas(resultBmp);
            Paint p = new Paint();
            p.setDither(true);
            p.setAntiAlias(true);
            c.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, toWidth, toHeight), p);
            return resultBmp;
        } catch (OutOfMemoryError e) {
            resultBmp = src;
        }
        return resultBmp;
    }

    /**
     * IconHolder and BitmapDrawable hand back their own bitmap rather than a copy. Any other
     * drawable is painted into an ARGB_8888 bitmap of its intrinsic size within its current
     * bounds, which are not changed here. Drawables reporting -1 intrinsic size make createBitmap
     * throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof IconHolder) {
            return ((IconHolder) drawable).getBitmap();
        } 
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Without the low-memory flag, the platform default decode options apply.
     */
    public static Bitmap decodeStream(InputStream is, boolean applyLowMemory) {
        Options opts = null;
        if (applyLowMemory) {
            opts = applyLowMemoryOptions(null);
        }
        return opts == null ? BitmapFactory.decodeStream(is) : BitmapFactory.decodeStream(is, null, opts);
    }

    /**
     * The decoder rescales from inDensity to the device density. Example: a 100 px wide image
     * marked 160 dpi on a 480 dpi device decodes 300 px wide.
     */
    public static Bitmap decodeStreamWithDensity(InputStream is, boolean applyLowMemory, int density) {
        Options opts = new Options();
        if (applyLowMemory) {
            opts = applyLowMemoryOptions(opts);
        }
        opts.inDensity = density;
        opts.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
        return opts == null ? BitmapFactory.decodeStream(is) : BitmapFactory.decodeStream(is, null, opts);
    }

    /**
     * Passing the device density as the source density means no density rescaling happens.
     */
    public static Bitmap decodeFileAtDeviceDensity(String filePath, boolean applyLowMemory) {
        return decodeFileWithDensity(filePath, applyLowMemory, DisplayMetrics.DENSITY_DEVICE);
    }

    /**
     * A null or missing path returns null, and any Throwable from decoding is swallowed without
     * logging.
     */
    public static Bitmap decodeFileWithDensity(String filePath, boolean applyLowMemory, int density) {
        Bitmap bitmap = null;
        try {
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    Options opts = new Options();
                    if (applyLowMemory) {
                        opts = applyLowMemoryOptions(opts);
                    }
                    opts.inDensity = density;
                    opts.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
                    bitmap = BitmapFactory.decodeFile(filePath, opts);
                }
            }
        } catch (Throwable th) {
        }
        return bitmap;
    }

    /**
     * The decoder applies inSampleSize by powers of two, rounding down, so 3 acts like 2; values
     * below 1 act as 1.
     */
    public static Bitmap decodeFileSampled(String filePath, int sample, boolean applyLowMemory) {
        Bitmap bitmap = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    Options opts = new Options();
                    opts.inSampleSize = sample;
                    if (applyLowMemory) {
                        opts = applyLowMemoryOptions(opts);
                    }
                    bitmap = BitmapFactory.decodeFile(filePath, opts);
                } catch (Throwable t) {
                    if (BuildFlags.strictMode) {
                        Log.e("Launcher.BitmapUtils", "decodeStream failed", t);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * decodeResource also applies density scaling for the resource's density bucket; a null
     * Resources returns null.
     */
    public static Bitmap decodeResourceSampled(Resources r, int id, int sample, boolean applyLowMemory) {
        Bitmap bitmap = null;
        if (r != null) {
            try {
                Options opts = new Options();
                opts.inSampleSize = sample;
                if (applyLowMemory) {
                    opts = applyLowMemoryOptions(opts);
                }
                bitmap = BitmapFactory.decodeResource(r, id, opts);
            } catch (Throwable t) {
                if (BuildFlags.strictMode) {
                    Log.e("Launcher.BitmapUtils", "decodeResource failed", t);
                }
            }
        }
        return bitmap;
    }

    /**
     * outPadding, if non-null, receives the nine-patch padding stored in the image.
     */
    public static Bitmap decodeStreamRegionSampled(InputStream is, Rect outPadding, int sample, boolean applyLowMemory) {
        Bitmap bitmap = null;
        if (is != null) {
            try {
                Options opts = new Options();
                opts.inSampleSize = sample;
                if (applyLowMemory) {
                    opts = applyLowMemoryOptions(opts);
                }
                bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
            } catch (Throwable t) {
                if (BuildFlags.strictMode) {
                    Log.e("Launcher.BitmapUtils", "decodeStream failed", t);
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes at full size; without the low-memory flag, null options select platform defaults.
     */
    public static Bitmap decodeFileOptional(File file, boolean applyLowMemory) {
        Bitmap bitmap = null;
        if (file.exists()) {
            try {
                Options opts = null;
                if (applyLowMemory) {
                    opts = applyLowMemoryOptions(null);
                }
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            } catch (Throwable t) {
                if (BuildFlags.strictMode) {
                    Log.e("Launcher.BitmapUtils", "decodeFileToBitmap failed", t);
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodeFileScaled(File file, int reqw, int reqh, boolean applyLowMemory) {
        return decodeFileScaledTo(file, reqw, reqh, applyLowMemory, false);
    }

    /**
     * zoomIn stops at the first sample where both dimensions fit within the request; otherwise it
     * stops before either would undershoot. The decoded bitmap is then stretched to exactly reqw x
     * reqh, ignoring aspect. Example: 4000x3000 to 1000x800 stops at sample 4 (1000x750) with
     * zoomIn, or at sample 2 (2000x1500) without.
     */
    private static Bitmap decodeFileScaledTo(File file, int reqw, int reqh, boolean applyLowMemory, boolean zoomIn) {
        Bitmap bitmap = null;
        if (file.exists()) {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    BitmapFactory.decodeStream(fis, null, options);
                } finally {
                    fis.close();
                }
                int sampleSize = 1;
                int width = options.outWidth;
                int height = options.outHeight;
                do {
                    if ((zoomIn && width <= reqw && height <= reqh) || (!zoomIn && (width / 2 < reqw || height / 2 < reqh))) {
                        Options opts = new Options();
                        opts.inSampleSize = sampleSize;
                        if (applyLowMemory) {
                            opts = applyLowMemoryOptions(opts);
                        }
                        Bitmap sampledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                        bitmap = createScaledBitmap(sampledBitmap, reqw, reqh, true);
                        fis.close();
                        if (bitmap != sampledBitmap) {
                            sampledBitmap.recycle();
                        }
                        return bitmap;
                    }
                    width /= 2;
                    height /= 2;
                    sampleSize *= 2;
                } while (width != 0);
                // Reached only when halving hits zero width without a decode, and returns null.
                return bitmap;
            } catch (Throwable t) {
                if (BuildFlags.strictMode) {
                    Log.e("Launcher.BitmapUtils", "decodeFileToBitmap failed", t);
                }
            }
        }
        return bitmap;
    }

    /**
     * reset must return the stream to the image's first byte, so the caller needs a stream that
     * supports reset to that point. An IOException from reset lands in the catch and yields null.
     * The result is stretched to exactly reqw x reqh.
     */
    public static Bitmap decodeStreamScaled(InputStream is, int reqw, int reqh, boolean applyLowMemory) {
        Bitmap finalBitmap = null;
        Options options = new Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(is, null, options);
            int sampleSize = 1;
            int width = options.outWidth;
            int height = options.outHeight;
            // Halves while both halves still meet the request, the same stop rule as the file
            // decoders. Example: 1600x1200 to 400x300 ends at sample 4.
            while (width / 2 >= reqw && height / 2 >= reqh) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
                // Ends the loop with null when the request is zero or negative, so halving would
                // otherwise never stop.
                if (width == 0) {
                    return finalBitmap;
                }
            }
            Options opts = new Options();
            opts.inSampleSize = sampleSize;
            if (applyLowMemory) {
                opts = applyLowMemoryOptions(opts);
            }
            // The bounds pass consumed the stream, rewind before decoding the pixels
            is.reset();
            Bitmap sampledBitmap = BitmapFactory.decodeStream(is, null, opts);
            finalBitmap = createScaledBitmap(sampledBitmap, reqw, reqh, true);
            if (finalBitmap != sampledBitmap) {
                recycleBitmap(sampledBitmap);
            }
        } catch (Throwable t) {
            if (BuildFlags.strictMode) {
                Log.e("Launcher.BitmapUtils", "decodeInputStreamToBitmap failed", t);
            }
        }
        return finalBitmap;
    }

    public static Bitmap decodeFileSampledScaled(File file, int reqw, int reqh, boolean applyLowMemory, boolean scaleToFitCenter, int sampleSize) {
        return decodeFileWithSize(file, reqw, reqh, applyLowMemory, scaleToFitCenter, sampleSize, null);
    }

    /**
     * outSize, when it has at least two slots, receives the original dimensions from the bounds
     * pass, even if later steps fail. The sample search starts from the caller's sampleSize and
     * doubles it, so a start of 2 followed by one halving decodes at 4. cropToCenter picks
     * cover-and-crop; otherwise the image is fitted inside.
     */
    public static Bitmap decodeFileWithSize(File file, int reqw, int reqh, boolean applyLowMemory, boolean cropToCenter, int sampleSize, int[] outSize) {
        Bitmap bitmap = null;
        if (file.exists()) {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    BitmapFactory.decodeStream(fis, null, options);
                } finally {
                    fis.close();
                }
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                if (outSize != null && outSize.length >= 2) {
                    outSize[0] = imageWidth;
                    outSize[1] = imageHeight;
                }
                // Files with a dimension of 1 or less, which includes undecodable ones reporting
                // -1, are handed to FileUtils2.delete and null is returned.
                if (imageWidth <= 1 || imageHeight <= 1) {
                    FileUtils2.delete(file);
                } else {
                    int width = imageWidth;
                    int height = imageHeight;
                    do {
                        if (width / 2 < reqw || height / 2 < reqh) {
                            Options opts = new Options();
                            opts.inSampleSize = sampleSize;
                            if (applyLowMemory) {
                                opts = applyLowMemoryOptions(opts);
                            }
                            Bitmap sampledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                            if (cropToCenter) {
                                bitmap = cropBitmapToCenter(sampledBitmap, reqw, reqh);
                            } else {
                                bitmap = scaleBitmapInside(sampledBitmap, reqw, reqh, true);
                            }
                            fis.close();
                            // Neither cropBitmapToCenter nor scaleBitmapInside recycles its input,
                            // so the sampled bitmap is released here when a different bitmap came
                            // back.
                            if (bitmap != sampledBitmap) {
                                sampledBitmap.recycle();
                            }
                            return bitmap;
                        }
                        width /= 2;
                        height /= 2;
                        sampleSize *= 2;
                    } while (width != 0);
                }
            } catch (Throwable t) {
                if (BuildFlags.strictMode) {
                    Log.e("Launcher.BitmapUtils", "decodeFileToBitmap failed", t);
                }
            }
        }
        return bitmap;
    }

    /**
     * oldStyle true selects center cropping and false selects fitting inside, always starting the
     * sample search at 1.
     */
    public static Bitmap decodeFileFitted(File file, int reqw, int reqh, boolean applyLowMemory, boolean oldStyle) {
        return decodeFileSampledScaled(file, reqw, reqh, applyLowMemory, oldStyle, 1);
    }

    /**
     * Target width is the display width times maxWidthRatio. On devices below 240 dpi the image
     * width is first reduced by density/240 (160 dpi counts a 1200 px image as 800) before
     * choosing a sample from width alone. The decoded image is then scaled to exactly the target
     * width, with height kept proportional.
     */
    public static Bitmap decodeFileForScreenWidth(Context c, String filePath, float maxWidthRatio, boolean applyLowMemory) {
        Bitmap bitmap = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    int displayWidth = DisplayUtils.getDisplayWidth(c);
                    float screenWidth = ((float) displayWidth) * maxWidthRatio;
                    float scaleRatio = 1.0f;
                    // Densities of 240 and above leave the ratio at 1, so only lower densities
                    // shrink the effective width.
                    if (DisplayMetrics.DENSITY_DEVICE > 240) {
                        scaleRatio = 1.0f;
                    } else if (DisplayMetrics.DENSITY_DEVICE < 240) {
                        scaleRatio = ((float) DisplayMetrics.DENSITY_DEVICE) / ((float) 240);
                    }
                    Options options = new Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    int imgWidth = (int) (((float) options.outWidth) * scaleRatio);
                    if (BuildFlags.logEnabled) {
                        Log.d("Launcher.BitmapUtils", " old width: " + imgWidth + " old height: " + scaleRatio * options.outHeight);
                    }
                    int sampleSize = 1;
                    do {
                        // Example: target 720 and width 3000 halve to 1500 and then 750 (sample
                        // 4). Since 375 < 720, the file decodes at sample 4 to about 750 wide and
                        // is scaled to 720.
                        if (((float) (imgWidth / 2)) < screenWidth) {
                            Options opts = new Options();
                            opts.inSampleSize = sampleSize;
                            if (applyLowMemory) {
                                opts = applyLowMemoryOptions(opts);
                            }
                            Bitmap sampledBitmap = BitmapFactory.decodeFile(filePath, opts);
                            if (sampledBitmap != null) {
                                // Height comes from the sampled bitmap's own aspect: a 750x500
                                // sample at width 720 becomes 720x480.
                                Bitmap tempBitmap = createScaledBitmap(sampledBitmap, (int) screenWidth, (int) ((((float) sampledBitmap.getHeight()) * screenWidth) / ((float) sampledBitmap.getWidth())), true);
                                if (tempBitmap != sampledBitmap) {
                                    recycleBitmap(sampledBitmap);
                                }
                                bitmap = tempBitmap;
                                if (BuildFlags.logEnabled) {
                                    if (bitmap != null) {
                                        Log.d("Launcher.BitmapUtils", " new width: " + bitmap.getWidth() + " new height: " + bitmap.getHeight() + " bitmap Density: " + bitmap.getDensity());
                                    } else {
                                        Log.d("Launcher.BitmapUtils", " failed to create new.");
                                    }
                                }
                            }
                            return bitmap;
                        }
                        imgWidth /= 2;
                        sampleSize *= 2;
                    } while (imgWidth != 0);
                    // Reached when halving drives the width to zero, returning null.
                    return bitmap;
                } catch (Throwable t) {
                    if (BuildFlags.strictMode) {
                        Log.e("Launcher.BitmapUtils", "decodeFileToBitmapJustScreenWidth failed", t);
                    }
                }
            }
        }
        return bitmap;
    }

    public static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Tolerates null and already recycled bitmaps, so callers can release without checking first.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (isBitmapUsable(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * This sets the drawable's bounds to its intrinsic size, a lasting change to the drawable. A
     * BitmapDrawable still yields its own bitmap. An opaque drawable gets RGB_565; anything else
     * gets ARGB_8888. drawable must be non-null.
     */
    public static Bitmap drawableToNewBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        if (drawable instanceof IconHolder) {
            return ((IconHolder) drawable).getBitmap();
        }

        Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A bitmap carrying a nine-patch chunk, as decoded from a nine-patch image, becomes a
     * NinePatchDrawable bounded to the bitmap's size; others become a BitmapDrawable. Without a
     * Context, the BitmapDrawable is built without Resources and takes no display density from
     * them.
     */
    public static Drawable bitmapToDrawable(Context c, Bitmap bitmap) {
        Drawable d = null;
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk == null) {
                if (c != null) {
                    d = new BitmapDrawable(c.getResources(), bitmap);
                } else {
                    d = new BitmapDrawable(bitmap);
                }
            } else {
                d = new NinePatchDrawable(c.getResources(), new NinePatch(bitmap, chunk, null));
                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
        return d;
    }

    /**
     * The file is private to the app; without MODE_APPEND, an existing file is replaced.
     * PNG ignores the quality of 90. Returns false on any failure, and the stream is always
     * closed.
     */
    public static boolean saveBitmapToInternalFile(Context context, Bitmap bmp, String fileName, CompressFormat format) {
        boolean saved = false;
        if (bmp != null && fileName != null) {
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                if (fos != null) {
                    saved = bmp.compress(format, 90, fos);
                    // Flushing before the finally block closes the stream surfaces write errors
                    // inside the try, so they count as a failed save.
                    fos.flush();
                }
            } catch (Throwable t) {
                if (BuildFlags.strictMode) {
                    Log.e("Launcher.BitmapUtils", "fail to save pic", t);
                }
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
        return saved;
    }

    public static boolean saveBitmapToFile(Bitmap bmp, File file, int quality, CompressFormat format) {
        boolean saved = false;
        // Saving proceeds only when external storage reports the state string "mounted". Missing
        // parent directories are created, and if that fails the FileOutputStream constructor
        // throws and false is returned.
        if (bmp != null && file != null && AccountUtils.getExternalStorageState().equals("mounted")) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                saved = bmp.compress(format, quality, fos);
                fos.flush();
            } catch (Throwable t) {
                if (BuildFlags.strictMode) {
                    Log.e("Launcher.BitmapUtils", "fail to save pic", t);
                }
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
        return saved;
    }

    /**
     * Uniform scale with filtering, so 0.5 turns 200x100 into 100x50; the source is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bm, float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return cropBitmapWithMatrix(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // The initial capacity is the raw four-bytes-per-pixel size, so the buffer seldom
                // grows. PNG is lossless and ignores the quality value; any failure logs a warning
                // and returns null.
                ByteArrayOutputStream stream = new ByteArrayOutputStream(((bitmap.getWidth() * bitmap.getHeight()) * 4));
                bitmap.compress(CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                return stream.toByteArray();
            } catch (Throwable th) {
                Log.w("Favorite", "Could not write icon");
            }
        }
        return null;
    }

    public static Bitmap addWatermarkCopy(Context c, Bitmap bitmap) {
        return addWatermark(c, bitmap, true);
    }

    /**
     * The watermark's bottom-right corner sits 5 dp inside the bitmap's corner. Example: a 40x20
     * px mark at density 2 needs at least 160x80 px and is placed at (width - 50, height - 30).
     * preferCopy draws on a mutable copy; otherwise the canvas targets bmp itself, and an
     * immutable bmp throws. That throw is caught, and bmp comes back unmarked.
     */
    public static Bitmap addWatermark(Context c, Bitmap bmp, boolean preferCopy) {
        try {
            Drawable drawable = c.getResources().getDrawable(R.drawable.watermark);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Only mark bitmaps at least four times the watermark's size in each direction
            if (isBitmapUsable(bmp) && drawable != null && drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0 && bmp.getWidth() >= drawable.getIntrinsicWidth() * 4 && bmp.getHeight() >= drawable.getIntrinsicHeight() * 4) {
                Bitmap newBitmap = bmp;
                if (preferCopy) {
                    newBitmap = bmp.copy(bmp.getConfig(), true);
                }
                Canvas canvas = new Canvas(newBitmap);
                float scale = c.getResources().getDisplayMetrics().density;
                canvas.translate(((float) (bmp.getWidth() - drawable.getIntrinsicWidth())) - (5.0f * scale), ((float) (bmp.getHeight() - drawable.getIntrinsicHeight())) - (5.0f * scale));
                drawable.draw(canvas);
                bmp = newBitmap;
            }
        } catch (Throwable t) {
            Log.w("Favorite", "Could not generate watermark", t);
        }
        return bmp;
    }

    /**
     * System.gc only requests a collection; the retry that follows may still fail.
     */
    public static void gcOnOutOfMemory() {
        if (BuildFlags.strictMode) {
            Log.e("Launcher.BitmapUtils", "OutOfMemory happens! GC next.");
        }
        System.gc();
    }
    
	/**
	 * True only when the bounds pass reports both dimensions above zero. Undecodable files report
	 * -1, and exceptions such as a null file leave both at 0, giving false.
	 */
	public static boolean isValidImageFile(File file){
		Options options = new Options();
		options.inJustDecodeBounds = true;
		int imageWidth = 0;
		int imageHeight = 0;

		try {
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			imageWidth = options.outWidth;
			imageHeight = options.outHeight;
		} catch (Exception e) {
		}

		if (imageWidth <= 0 || imageHeight <= 0) {
			return false;
		}
		
		return true;
	} 
    
    // Replaces oldColor with newColor and re-tints other opaque pixels by their distance from blendColor
    public static Bitmap replaceColorAndBlend(Bitmap bitmap, int newColor, int oldColor, int blendColor) {
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                // Fully transparent pixels are skipped and keep their value.
                int a = (c >>> 24) & 0xFF;
                if (a != 0) {
                    // The exact match compares alpha too, so a semi-transparent copy of oldColor
                    // goes through the blend path.
                    if (c == oldColor) {
                        pixels[i] = newColor;
                    } else {
                        // Each channel ratio places the pixel between blendColor (0) and oldColor
                        // (1), then the ratios are weighted 0.3/0.6/0.1 and used to move from
                        // blendColor toward newColor. Example: old red, blend white, new blue and
                        // pixel 0xFF8080 give ratios 0, 0.498 and 0.498, a total of 0.299, and the
                        // color 0xB2B2FF.
                        float rr = colorRatio((c >>> 16) & 0xFF, (oldColor >>> 16) & 0xFF, (blendColor >>> 16) & 0xFF);
                        float gr = colorRatio((c >>> 8) & 0xFF, (oldColor >>> 8) & 0xFF, (blendColor >>> 8) & 0xFF);
                        float br = colorRatio(c & 0xFF, oldColor & 0xFF, blendColor & 0xFF);
                        int blend = blendColor(blendColor, newColor, 0.3f * rr + 0.6f * gr + 0.1f * br);
                        // The original alpha is kept and only the blended RGB replaces the color.
                        pixels[i] = (a << 24) | (blend & 0xFFFFFF);
                    }
                }
            }
            // Returns a new bitmap and leaves the input untouched; any failure, such as running
            // out of memory for the pixel array, returns the input.
            return Bitmap.createBitmap(pixels, w, h, bitmap.getConfig());
        } catch (Throwable e) {
            return bitmap;
        }
    }
    
    /**
     * Returns 0 when oldColor and blendColor share the channel value, avoiding division by zero;
     * other results are not clamped to 0 to 1.
     */
    private static float colorRatio(int v, int oldColor, int blendColor) {
        return oldColor == blendColor ? 0 : (v - blendColor) * 1.0f / (oldColor - blendColor);
    }

    /**
     * Linear interpolation per channel, truncated: ratio 0 gives oldColor's RGB and 1 gives
     * newColor's. Color.rgb makes the result fully opaque.
     */
    private static int blendColor(int oldColor, int newColor, float ratio) {
        int red = (int) (Color.red(oldColor) + (Color.red(newColor) - Color.red(oldColor)) * ratio);
        int green = (int) (Color.green(oldColor) + (Color.green(newColor) - Color.green(oldColor)) * ratio);
        int blue = (int) (Color.blue(oldColor) + (Color.blue(newColor) - Color.blue(oldColor)) * ratio);
        return Color.rgb(red, green, blue);
    }
    
    /**
     * Tries a single tile covering every pixel first; if that throws, it retries with a 2x2 grid
     * of smaller tiles. A null bitmap gives 0.
     */
    public static int averageBrightness(Bitmap b) {
        int brightness = 0;
        try {
            brightness = b == null ? 0 : sampleBrightness(b, 1, 1);
        } catch (Throwable th) {
            brightness = sampleBrightness(b, 2, 2);
        }
        return brightness;
    }

    /**
     * Splits the bitmap into xSample by ySample tiles, averages the brightness of each, and adds
     * each average divided by the tile count. Rows or columns left over by integer division are
     * not read. ySample is capped at the height so a short bitmap still gets tiles at least one
     * row tall.
     */
    private static int sampleBrightness(Bitmap b, int xSample, int ySample) {
        if (b != null) {
            int brightness = 0;
            int width = b.getWidth();
            int height = b.getHeight();
            if (height < ySample) {
                ySample = height;
            }
            int deltaX = width / xSample;
            int deltaY = height / ySample;
            int[] pixels = new int[(deltaX * deltaY)];
            long brightnessOfPixels = 0;
            for (int i = 0; i < xSample; i++) {
                for (int j = 0; j < ySample; j++) {
                    brightnessOfPixels = 0;
                    b.getPixels(pixels, 0, width, i * deltaX, j * deltaY, deltaX, deltaY);
                    for (int currentPixel : pixels) {
                        brightnessOfPixels += brightnessOfColor(currentPixel);
                    }
                    // With one tile whose pixels average 120, the result is 120; with four tiles,
                    // each contributes a quarter of its own average.
                    brightness += ((int) (((((float) brightnessOfPixels) * 1.0f) / ((float) pixels.length)) / ((float) (xSample * ySample))));
                }
            }
            return brightness;
        }
        return 0;
    }

    /**
     * Weighted RGB sum that ignores alpha, truncated to an int in 0 to 255: pure green gives 153
     * and black gives 0.
     */
    public static int brightnessOfColor(int color) {
        return (int) ((Color.red(color) * 0.3f) + (Color.green(color) * 0.6f) + (Color.blue(color) * 0.1f));
    }

	/**
	 * Runs isValidImageFile first and returns null for files without positive dimensions. No
	 * target density is set, so the pixels are not rescaled during decoding, but the bitmap is
	 * marked as 480 dpi.
	 */
	public static Bitmap decodeValidFile(String filePath) {
		boolean isValidFile = isValidImageFile(new File(filePath));
		if (!isValidFile) {
			return null;
		}
		Options options = new BitmapFactory.Options();
		options.inDensity = 480;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
