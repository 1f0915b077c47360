/*
 * Draws a bitmap clipped to a rectangle whose top corners are rounded, used for the
 * default-launcher hint's slider background. The paint and xfermode come from the caller;
 * intrinsic size comes from the wrapped drawable, so layout matches the original background.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

final class RoundedBitmapDrawable extends BaseDrawable {
    final RectF bounds;
    final Paint paint;
    final float radius;
    final Xfermode xfermode;
    final Bitmap bitmap;
    final Drawable drawable;

    RoundedBitmapDrawable(RectF bounds, Paint paint, float radius, Xfermode xfermode, Bitmap bitmap, Drawable drawable) {
        this.bounds = bounds;
        this.paint = paint;
        this.radius = radius;
        this.xfermode = xfermode;
        this.bitmap = bitmap;
        this.drawable = drawable;
    }

    public void draw(Canvas canvas) {
        this.bounds.set(getBounds());
        // The offscreen layer confines the SRC_IN blend to the shape drawn into it.
        canvas.saveLayer(this.bounds, null, 31);
        // The paint still holds SRC_IN from the previous draw, so it is cleared before drawing the
        // shape.
        this.paint.setXfermode(null);
        // Round only the top corners, then mask the bitmap into that shape
        canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
        float left = this.bounds.left;
        float top = this.bounds.top;
        // Covers the round rect from radius below the top down to the bottom, squaring the lower
        // corners.
        canvas.drawRect(left, this.radius + top, this.bounds.right, this.bounds.bottom, this.paint);
        this.paint.setXfermode(this.xfermode);
        // The bitmap is drawn at its own size from the canvas origin, not scaled to the bounds.
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
        canvas.restore();
    }

    public int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }
}
