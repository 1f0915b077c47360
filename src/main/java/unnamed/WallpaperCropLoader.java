/*
 * Background thread that loads the image to crop and builds the on-screen preview. It opens the
 * image from the intent's data URI, from its EXTRA_STREAM extra or from a stored wallpaper id,
 * decodes the bounds, picks a sample size and decodes again from a fresh stream. It then waits for
 * the crop container to be laid out and fits the image, scaled down if needed, into the container
 * less 10dp on each side. It leaves sourceBitmap, imageRect, imageRatio and previewBitmap on the
 * activity for WallpaperCropApplier and posts 1 on success or 2 on any failure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperCropActivity;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class WallpaperCropLoader extends Thread {
    final WallpaperCropActivity activity;
    private int waitCount;

    public WallpaperCropLoader(WallpaperCropActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call opens a new stream, because the bounds pass uses up the first one; returns null
     * when none of the three sources resolves.
     */
    private InputStream getSourceStream(Context context) throws FileNotFoundException {
        Intent intent = this.activity.getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                }
                uri = (Uri) extras.get("android.intent.extra.STREAM");
            }
        }
        if (uri != null) {
            return this.activity.getContentResolver().openInputStream(uri);
        }

        final String str = "wallpaper_id";
        // Used only when there is no URI; an unknown id gives a null stream.
        WallpaperHelper wallpaperInfo = WallpaperHelper.fromId(context, intent.getStringExtra(str));
        if (wallpaperInfo == null) {
            return null;
        }
        return wallpaperInfo.openStream();
    }

    @Override
    public void run() {
        InputStream is = null;
        try {
            is = getSourceStream(this.activity);
            // A missing source is treated like a decode failure and posts 2.
            if (is == null) {
                this.activity.handler.sendEmptyMessage(2);
                IoUtils.closeQuietly((Closeable) is);
                return;
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            opt.inDensity = 0;
            opt.inTargetDensity = 0;
            opt.inDensity = 0;
            opt.inScaled = false;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            opts.inDensity = 0;
            opts.inTargetDensity = 0;
            opts.inDensity = 0;
            opts.inScaled = false;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.outHeight = 0;
            opt.outWidth = 0;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeStream(is, null, opt);
            IoUtils.closeQuietly((Closeable) is);
            // Sizes below 1 mean the stream could not be read as an image.
            if (opt.outWidth < 1 || opt.outHeight < 1) {
                this.activity.handler.sendEmptyMessage(2);
                IoUtils.closeQuietly((Closeable) is);
                return;
            }
            // smallest power-of-two sample size that keeps the ARGB_8888 bitmap under 10 MB
            int pixelCount = opt.outWidth * opt.outHeight * 4;
            int sampleSize = 1;
            // Example: a 4000x3000 image needs 48,000,000 bytes. Sample size 2 gives 12,000,000,
            // which is still at least 10,485,760; sample size 4 gives 3,000,000, so 4 is
            // used.
            while (((float) pixelCount) / ((float) (sampleSize * sampleSize)) >= 1.048576E7f) {
                sampleSize *= 2;
            }
            opts.inSampleSize = sampleSize;
            is = getSourceStream(this.activity);
            try {
                this.activity.sourceBitmap = BitmapFactory.decodeStream(is, null, opts);
                try {
                    is.close();
                    // decodeStream returns null for data it cannot decode.
                    if (this.activity.sourceBitmap == null) {
                        this.activity.handler.sendEmptyMessage(2);
                        IoUtils.closeQuietly((Closeable) is);
                        return;
                    }
                    // Waits at most 60 times 100 ms, about six seconds, for the container to get a
                    // width; interrupts only shorten a wait.
                    while (this.waitCount < 60 && this.activity.cropContainer.getWidth() <= 0) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                        }
                        this.waitCount++;
                    }
                    int pad = ThemeResources.dipToPixels(this.activity, 10.0f);
                    // 10dp is kept free on every side of the container.
                    int bgViewWidth = this.activity.cropContainer.getWidth() - (2 * pad);
                    int bgViewHeight = this.activity.cropContainer.getHeight() - (2 * pad);
                    float bgViewRatio = ((float) bgViewWidth) / ((float) bgViewHeight);
                    int originWidth = this.activity.sourceBitmap.getWidth();
                    int originHeight = this.activity.sourceBitmap.getHeight();
                    this.activity.imageRatio = ((float) originWidth) / ((float) originHeight);
                    Rect src = new Rect(0, 0, originWidth, originHeight);
                    int newWidth = originWidth;
                    int newHeigth = originHeight;
                    // Images are only shrunk, never enlarged, along whichever side limits them: a
                    // 2000x1000 bitmap in a 1000x1000 area has ratio 2 ≥ 1, so it becomes
                    // 1000x500.
                    if (originWidth > bgViewWidth || originHeight > bgViewHeight) {
                        if (this.activity.imageRatio >= bgViewRatio) {
                            newWidth = bgViewWidth;
                            newHeigth = (int) ((((float) (originHeight * newWidth)) / ((float) originWidth)) + 0.5f);
                        } else {
                            newHeigth = bgViewHeight;
                            newWidth = (int) ((((float) (originWidth * newHeigth)) / ((float) originHeight)) + 0.5f);
                        }
                    }
                    // Centres the image inside the padding; in that example the top edge sits at
                    // (1000 - 500) / 2 + pad = 250 + pad.
                    int imageXoffset = (bgViewWidth - newWidth) / 2 + pad;
                    int imageYoffset = (bgViewHeight - newHeigth) / 2 + pad;
                    this.activity.imageRect = new RectF((float) imageXoffset, (float) imageYoffset, (float) (imageXoffset + newWidth), (float) (imageYoffset + newHeigth));
                    // The preview covers the whole container, padding included, with the image
                    // drawn over a solid background colour.
                    this.activity.previewBitmap = Bitmap.createBitmap((2 * pad) + bgViewWidth, (2 * pad) + bgViewHeight, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    Canvas canvas = new Canvas(this.activity.previewBitmap);
                    canvas.drawColor(-13355980);
                    canvas.drawBitmap(this.activity.sourceBitmap, src, this.activity.imageRect, paint);
                    // Auto mode decides scrolling from the source image's size; otherwise the
                    // saved setting is kept.
                    if (WallpaperHelper2.isAutoScrollMode(this.activity)) {
                        WallpaperCropActivity.setScrollable(this.activity, WallpaperHelper2.isScrollableSize(originWidth, originHeight));
                    } else {
                        WallpaperCropActivity.setScrollable(this.activity, WallpaperHelper2.isScrollEnabled(this.activity));
                    }
                    // The activity is told about the loaded image before message 1 is posted.
                    WallpaperCropActivity.onImageLoaded(this.activity);
                    this.activity.handler.sendEmptyMessage(1);
                    IoUtils.closeQuietly((Closeable) is);
                } catch (Throwable e) {
                    this.activity.handler.sendEmptyMessage(2);
                    IoUtils.closeQuietly((Closeable) is);
                }
            } catch (Throwable e) {
                // A decode failure closes the stream and posts 2, like every other failure path.
                try {
                    is.close();
                } catch (Throwable ignored) {
                }
                this.activity.handler.sendEmptyMessage(2);
                IoUtils.closeQuietly((Closeable) is);
            }
        } catch (Throwable e) {
            try {
                this.activity.handler.sendEmptyMessage(2);
            } finally {
                IoUtils.closeQuietly((Closeable) is);
            }
        }
    }
}
