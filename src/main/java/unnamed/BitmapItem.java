/*
 * Layout item that draws a bitmap centered on its center point, with settable alpha, scale and a
 * color tint. Resizing rebuilds the drawn bitmap from the unchanged source at 80 percent of the
 * item's size, so repeated resizes do not degrade it further.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class BitmapItem extends LayoutItem {
    private Bitmap bitmap;
    private final Bitmap sourceBitmap;
    private Paint paint;
    int alpha = 255;
    float scale = 1;

    public BitmapItem(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.sourceBitmap = bitmap;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        paint.setAlpha(this.alpha);
        if (this.scale != 1) {
            canvas.scale(this.scale, this.scale, getCenterX(), getCenterY());
        }

        // The top-left corner is the center minus half the bitmap size; for example, a 100x80
        // bitmap centered at (200,150) starts at (150,110).
        canvas.translate(getCenterX() - bitmap.getWidth()/2.0f, getCenterY() - bitmap.getHeight()/2.0f);

        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public void setSize(float width, float height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        super.setSize(width, height);
        paint.setStrokeWidth(0);
        float scale = 0.8f;
        // For example, width 50 and height 40 give a 40x32 copy; Math.max keeps each side at least
        // 1 pixel for very small sizes.
        Bitmap bitmap2 = BitmapUtils.copyBitmapWithConfig(sourceBitmap, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), Bitmap.Config.ARGB_8888);
        this.bitmap = bitmap2;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setColorFilter(int color) {
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
