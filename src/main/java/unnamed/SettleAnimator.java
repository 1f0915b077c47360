/*
 * Animates the scroll offset of a SimpleCoordinatorLayout to one of its two ends, 0 or the scroll
 * range, using frame callbacks. startSettle picks the target and the duration. Each run then
 * applies one eased step, shifting the offset and the content by the same delta, and posts itself
 * again until it finishes or stop is called.
 */
package unnamed;

import com.norbelor.launcher.component.themes.base.ui.SimpleCoordinatorLayout;

public class SettleAnimator implements Runnable {
    private int distance;
    private float velocity;
    private long duration;
    private long startTime;
    private int lastOffset;
    private boolean running;
    final SimpleCoordinatorLayout layout;

    public SettleAnimator(SimpleCoordinatorLayout layout){
        this.layout = layout;
    }

    public void startSettle(float velocity) {
        // A zero-velocity request made while running keeps the current animation.
        if (running && velocity == 0.0f) {
            return;
        }
        // A startTime of -1 makes the first step record its own start, so timing begins at the
        // first frame.
        startTime = -1;
        lastOffset = 0;
        prepareAnimation(velocity);
        running = true;
        layout.removeCallbacks(this);
        DrawingCacheHelper.postOnAnimation(layout, this);
    }

    public void stop() {
        // Only cancels pending frames; the offset stays where the last step left it.
        if (running) {
            layout.removeCallbacks(this);
            running = false;
        }
    }

    @Override
    public void run() {
        step();
        if (running) {
            DrawingCacheHelper.postOnAnimation(layout, this);
        }
    }

    private boolean step() {
        boolean fin;
        float t;

        long currentTime = System.currentTimeMillis();
        if (startTime == -1) {
            startTime = currentTime;
        }

        currentTime -= startTime;
        if (duration == 0) {
            t = 1.0f;
        } else {
            t = currentTime * 1.0f / duration;
        }
        fin = t >= 1.0f;
        if (t >= 1.0f) {
            t = 1.0f;
        }
        // Quadratic ease-out
        t = 1.0f - (1.0f - t) * (1.0f - t);

        // Only the change since the last frame is added to the current offset. The eased curve
        // starts with slope 2, so the first speed is 2*distance/duration, which matches the
        // velocity stored in prepareAnimation.
        final int offset = (int)(t * distance);
        final int delta = offset - lastOffset;
        SimpleCoordinatorLayout.setScrollOffset(layout, SimpleCoordinatorLayout.getScrollOffset(layout) + delta);
        SimpleCoordinatorLayout.offsetContent(layout, -delta);

        lastOffset = offset;
        if (fin) {
            running = false;
        }
        return fin;
    }

    private void prepareAnimation(float velocity) {
        // Pick the end to settle to from the velocity, or from the current offset when there is none
        if (!(velocity > 0)
                && (velocity != 0 || SimpleCoordinatorLayout.getScrollOffset(layout) * 2 >= SimpleCoordinatorLayout.getScrollRange(layout))) {
            // A positive velocity settles to 0 and a negative one to the scroll range. At zero
            // velocity the nearer end wins: offset 60 in range 100 gives 120 >= 100, so distance
            // is 40 toward the range.
            distance = SimpleCoordinatorLayout.getScrollRange(layout) - SimpleCoordinatorLayout.getScrollOffset(layout);
        } else {
            distance = 0 - SimpleCoordinatorLayout.getScrollOffset(layout);
        }
        if (velocity != 0) {
            // Time in ms to cover the distance while slowing linearly from the velocity. Distance
            // 300 at 2000 per second takes 300 ms; at 500 per second it would take 1200 ms, so it
            // is capped at 700 and velocity is recomputed as about 857.
            float t = Math.abs(distance * 2.0f / velocity * 1000);
            if (t > 700) {
                this.velocity = (distance * 2.0f) / 700 * 1000;
            } else {
                this.velocity = velocity;
            }
            this.duration = t > 700 ? 700 : (long)t;
        } else {
            // Without a fling, a settle always takes 500 ms.
            this.velocity = (distance * 2.0f) / 500;
            this.duration = 500;
        }
    }
}
