/*
 * Animates an ArcSpinnerDrawable by stepping its level on a timer. The spinner is always drawn in
 * a fixed 48 dp square, and animation starts itself on the first draw. The running flag keeps
 * start and stop from posting or removing the callback twice.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class SpinnerDrawable extends Drawable implements Animatable, Runnable {

    private Drawable spinner;

    private boolean running = false;
    private Rect bounds = new Rect();
    private Rect savedBounds = new Rect();

    public SpinnerDrawable(Context context) {
        spinner = new ArcSpinnerDrawable(context, ThemeResources.dipToPixels(context, 28.0F));
        // These bounds are fixed at 48 dp and do not follow this drawable's own bounds.
        bounds.set(0, 0, ThemeResources.dipToPixels(context, 48.0F), ThemeResources.dipToPixels(context, 48.0F));
    }

    public void start() {
        if (!running) {
            running = true;
            // run applies the first step at once and schedules the next; running is set first so
            // later draws do not start a second loop.
            run();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            unscheduleSelf(this);
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        // The spinner's own bounds are saved and restored around the draw, so the fixed square
        // never leaks out.
        savedBounds.set(spinner.getBounds());
        spinner.setBounds(bounds);
        spinner.draw(canvas);
        spinner.setBounds(savedBounds);
        // Called on every draw; it does nothing once the spinner is running.
        start();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void run() {
        // Advances 500 of the 10000 level range every 50 ms, so 20 steps make one cycle per
        // second; reaching 10000 wraps to 0.
        int level = spinner.getLevel() + 500;
        if (level >= 10000) {
            level = 0;
        }
        spinner.setLevel(level);
        invalidateSelf();
        // scheduleSelf goes through the drawable's callback. Without an attached callback, no next
        // step is posted.
        scheduleSelf(this, SystemClock.uptimeMillis() + 50);
    }
}
