/*
 * Layout item that draws a filled circle by painting it into an offscreen bitmap the size of the
 * item, then drawing that bitmap centered on the item's center. setSize must run before draw,
 * because draw does nothing until a usable bitmap exists. Each resize recycles the old bitmap, and
 * recycle frees the current one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public class CircleBitmapItem extends LayoutItem {
    private Paint bitmapPaint;
    private Paint maskPaint;
    float radius;
    Bitmap bitmap;
    int alpha = -1;
    float scale = 1;
    private int color;

    public CircleBitmapItem(Context context, int color) {
        this.color = color;
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint.setStyle(Paint.Style.FILL);
        this.bitmapPaint.setColor(color);

        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // An alpha of -1 means unset, so the mask paint keeps the alpha of the color given to the
        // constructor.
        if (this.alpha != -1) {
            maskPaint.setAlpha(alpha);
        }

        if (BitmapUtils.isBitmapUsable(bitmap)) {
            Canvas mCanvas = new Canvas(bitmap);

            float radius2 = getRadius();
            // Clearing on every draw ensures that a smaller circle drawn after a scale change
            // leaves no trace of a larger one.
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

            mCanvas.drawCircle((getWidth() * 0.5f), (getHeight() * 0.5f), (radius2 * scale), maskPaint);

            float l = getCenterX()-getWidth() * 0.5f;
            float t = getCenterY()-getHeight() * 0.5f;

            canvas.drawBitmap(bitmap, l, t, bitmapPaint);
        }
    }

    @Override
    public void setSize(float width, float height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        super.setSize(width, height);
        if (BitmapUtils.isBitmapUsable(this.bitmap)) {
            this.bitmap.recycle();
        }

        this.bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRadius() {
        // A radius of 0 means unset and falls back to half the width; for example, a 120-wide item
        // gets 60.
        return radius != 0 ? radius : getWidth() * 0.5f;
    }

    public void recycle() {
        if (BitmapUtils.isBitmapUsable(this.bitmap)) {
            this.bitmap.recycle();
        }
    }
}
