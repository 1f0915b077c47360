/*
 * Background thread that applies the crop chosen in the crop activity. It maps the crop frame's
 * place over the on-screen image back to source pixels, draws that area into an outputWidth by
 * outputHeight RGB_565 bitmap, and sets it as the system wallpaper. It reads the sourceBitmap and
 * imageRect that WallpaperCropLoader stored on the activity. It then records the wallpaper id, the
 * changed flag and the scroll setting, and posts message 3, or 4 if anything throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperCropActivity;

public class WallpaperCropApplier extends Thread {
    final WallpaperCropActivity activity;

    public WallpaperCropApplier(WallpaperCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(this.activity.outputWidth, this.activity.outputHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setDither(false);
            // Source pixels per on-screen pixel; a 2000px-wide source shown 500px wide gives rw =
            // 4.
            double rw = ((double) this.activity.sourceBitmap.getWidth()) / ((double) this.activity.imageRect.width());
            double rh = ((double) this.activity.sourceBitmap.getHeight()) / ((double) this.activity.imageRect.height());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.activity.cropFrame.getLayoutParams();
            // The frame's margins are its position in the container, so subtracting imageRect's
            // corner gives its offset from the image's top-left corner.
            int offsetX = lp.leftMargin - ((int) this.activity.imageRect.left);
            int offsetY = lp.topMargin - ((int) this.activity.imageRect.top);
            // Offsets scale by rw and rh and round half up; with rw 4, offsetX 25 and a 250px
            // frame, src runs from x 100 to 1100.
            Rect src = new Rect((int) ((((double) offsetX) * rw) + 0.5d), (int) ((((double) offsetY) * rh) + 0.5d), (int) ((((double) (offsetX + this.activity.cropFrame.getWidth())) * rw) + 0.5d), (int) ((((double) (offsetY + this.activity.cropFrame.getHeight())) * rh) + 0.5d));
            RectF dst = new RectF(0.0f, 0.0f, (float) this.activity.outputWidth, (float) this.activity.outputHeight);
            canvas.drawBitmap(this.activity.sourceBitmap, src, dst, paint);
            // The source is freed once drawn, before the wallpaper is set.
            BitmapUtils.recycleBitmap(this.activity.sourceBitmap);
            // The id is stored before setBitmap and cleared if it throws, so a failed apply leaves
            // no id behind; the rethrow lands in the outer catch and posts 4.
            if (!TextUtils.isEmpty(WallpaperCropActivity.getWallpaperId(this.activity))) {
                WallpaperHelper2.setCurrentWallpaperId(this.activity, WallpaperCropActivity.getWallpaperId(this.activity));
            }
            try {
                this.activity.wallpaperManager.setBitmap(bitmap);
            } catch (Throwable e) {
                if (!TextUtils.isEmpty(WallpaperCropActivity.getWallpaperId(this.activity))) {
                    WallpaperHelper2.clearCurrentWallpaperId(this.activity);
                }
                throw e;
            }
            // Reached only after setBitmap succeeds.
            PreferenceHelper.putBoolean(this.activity, "pref_wallpaper_changed_flag", true);
            boolean slipEnabled = WallpaperHelper2.isScrollEnabled(this.activity);
            boolean scrollable = WallpaperCropActivity.isScrollable(this.activity);
            // The scroll setting is written only when it differs from the value chosen during
            // loading.
            if (slipEnabled != scrollable) {
                WallpaperHelper2.setScrollEnabled(this.activity, scrollable);
            }
            this.activity.handler.sendEmptyMessage(3);
        } catch (Throwable e) {
            this.activity.handler.sendEmptyMessage(4);
        }
    }
}
