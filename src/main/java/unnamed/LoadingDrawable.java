package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

/** An endless spinner: an arc turning once a second while running. */
public class LoadingDrawable extends BaseDrawable implements Animatable, Runnable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int size;
    private boolean running;

    public LoadingDrawable(Context context) {
        size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF2196F3);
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
        drawSpinner(canvas, getBounds().left, getBounds().top, getBounds().right, getBounds().bottom);
    }

    /** Draws the turning arc inside the given box. */
    protected void drawSpinner(Canvas canvas, float left, float top, float right, float bottom) {
        float stroke = Math.max(2f, (right - left) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(left, top, right, bottom);
        oval.inset(stroke / 2, stroke / 2);
        float angle = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        canvas.drawArc(oval, angle, 270, false, paint);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    }
}
