package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Shows a background bitmap scaled to its bounds, faded in by start(). */
public class BlurBackgroundDrawable extends BaseDrawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurBackgroundDrawable(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setAlpha(0);
    }

    public void start() {
        ValueAnimator a = ValueAnimator.ofInt(0, 255);
        a.setDuration(300);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paint.setAlpha((Integer) animation.getAnimatedValue());
                invalidateSelf();
            }
        });
        a.start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }
}
