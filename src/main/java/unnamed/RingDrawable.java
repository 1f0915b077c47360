package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A progress ring (0 to 100) around an optional centre drawable, drawn at a scale of the
 * default icon size.
 */
public class RingDrawable extends BaseDrawable {

    private final Drawable center;
    private final float scale;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RingDrawable(Context context, Drawable center, float scale) {
        this.center = center;
        this.scale = scale;
        this.size = Math.round(context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) * scale);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width();
        float stroke = Math.max(2f, w / 12f);
        paint.setStrokeWidth(stroke);
        oval.set(getBounds());
        oval.inset(stroke / 2, stroke / 2);
        if (center != null) {
            center.setBounds(getBounds());
            center.draw(canvas);
        }
        paint.setColor(0x44FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);
    }
}
