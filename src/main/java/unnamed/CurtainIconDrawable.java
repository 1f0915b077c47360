/*
 * Draws an icon that cross-fades from a black silhouette to its real colours as a transition value
 * goes from 0 to 1, and grows from a given icon size and offset into a centred square of size
 * pixels. applyTransition sets the alphas, insets and offsets and invalidates, and draw reads them
 * on the next frame. Nothing is drawn until setShown(true).
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.norbelor.launcher.features.leap.LeapCurtain;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class CurtainIconDrawable extends BaseDrawable {

    final LeapCurtain curtain;
    private Paint iconPaint;
    private Paint filterPaint;

    private Bitmap icon;

    private RectF bounds;

    private int size;
    float insetX;
    float insetY;
    float offsetX;
    float offsetY;

    public boolean shown;

    public CurtainIconDrawable(LeapCurtain curtain, Context context) {
        this.curtain = curtain;
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bounds = new RectF();

        size = ThemeResources.dipToPixels(context, 21.f);

        icon = BitmapUtils.decodeResourceSampled(context.getResources(),
                R.drawable.qd, 1, false);
        // SRC_IN with opaque black keeps the bitmap's alpha but paints every visible pixel black,
        // which gives the silhouette.
        filterPaint.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_IN));
        // Starts in the transition-0 state, with only the silhouette visible.
        iconPaint.setAlpha(0);
        filterPaint.setAlpha(255);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        bounds.set(getBounds());
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        // Rebuilds a size-by-size square centred in the bounds; size / 2 is integer division, so
        // an odd size loses one pixel.
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        bounds.inset(insetX, insetY);
        bounds.offset(offsetX, offsetY);

        // The silhouette is drawn underneath whenever the real icon is not fully opaque.
        if ((iconPaint.getAlpha() < 255)) {
            canvas.drawBitmap(icon, null, bounds, filterPaint);
        }
        canvas.drawBitmap(icon, null, bounds, iconPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    public void applyTransition(float transition, int iconWidth, int iconHeight, int dx, int dy) {
        iconPaint.setAlpha((int) (transition * 0xff));
        filterPaint.setAlpha((int) (0xff * (1 - transition)));

        // At transition 0 the square shrinks to the given icon size, e.g. size 64 and iconWidth 44
        // give insetX 10 per side, so the icon is 44 wide; at 1 every inset and offset is 0.
        // insetY is computed first because offsetY uses it.
        insetX = 0.5f * (size - iconWidth) * (1 - transition);
        insetY = 0.5f * (size - iconHeight) * (1 - transition);

        offsetX = -dx * (1 - transition);
        offsetY = (dy - size + insetY) / 2 * (1 - transition);
        invalidateSelf();
    }

    public void setShown(boolean shown) {
        if (this.shown != shown) {
            this.shown = shown;
            invalidateSelf();
        }
    }

}
