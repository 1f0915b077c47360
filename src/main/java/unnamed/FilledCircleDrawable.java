/*
 * Draws a white filled circle centered in its bounds, with the fixed intrinsic size given at
 * construction; alpha and color filter go to the paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class FilledCircleDrawable extends Drawable {
    final int size;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    FilledCircleDrawable(int size) {
        this.size = size;
        paint.setColor(0xffffffff);
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final int cx = bounds.centerX();
        final int cy = bounds.centerY();
        // The radius comes from the shorter side, so in 100x60 bounds the circle has a radius of
        // 30 and is centered.
        final int radius = Math.min(bounds.width(), bounds.height()) / 2;

        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
