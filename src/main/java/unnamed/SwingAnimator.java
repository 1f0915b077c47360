/*
 * Moves two PolygonBody instances from where they are to two anchor points over a number of
 * frames. Position eases by ratio squared and rotation unwinds to 0. start records which body is
 * left or right by x, their start points, and their angles folded into -180..180. step advances
 * one frame per call and returns false once finished. layoutAnchors sets the targets and must run
 * before step, and reset drops the bodies.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

class SwingAnimator {

    final Config config;
    boolean running;
    PolygonBody leftBody, rightBody;

    PointF leftAnchor, rightAnchor;
    PointF leftStart, rightStart;
    float startAngle, endAngle;

    // frame
    float duration;
    int frame;

    SwingAnimator(Config config) {
        this.config = config;
        leftAnchor = new PointF();
        rightAnchor = new PointF();

        leftStart = new PointF();
        rightStart = new PointF();

        // Durations are counted in frames of 17 ms, so 500 ms is about 29.4 frames.
        duration = 500f / 17;
        frame = 0;
        running = false;
    }

    public void layoutAnchors(Rect bounds) {
        // Anchors sit one third in from each side, at anchorRatio / 2 of the height below the top.
        final int dx = bounds.width() / 3;
        final float top = bounds.height() * config.anchorRatio / 2f;
        leftAnchor.set(bounds.left + dx, bounds.top + top);
        rightAnchor.set(bounds.right - dx, bounds.top + top);
    }

    /**
     * Calls made while running are ignored. The body with the smaller x becomes left, and equal x
     * makes b the left one.
     */
    public void start(PolygonBody a, PolygonBody b, int duration) {
        if (!running) {
            running = true;
            leftBody = a.position.x < b.position.x ? a : b;
            rightBody = leftBody != a ? a : b;
            leftStart.set(leftBody.position);
            rightStart.set(rightBody.position);

            startAngle = leftBody.rotation;
            startAngle %= 360;
            // Folds the angle toward zero: 350 becomes -10, and -200 becomes 160.
            startAngle = startAngle > 180 ? startAngle - 360 : startAngle < -180 ? startAngle + 360 : startAngle;
            endAngle = rightBody.rotation;
            endAngle %= 360;
            endAngle = endAngle > 180 ? endAngle - 360 : endAngle < -180 ? endAngle + 360 : endAngle;

            this.duration = duration / 17f;
            frame = 0;
        }
    }

    public void reset() {
        running = false;
        leftBody = null;
        rightBody = null;
    }

    public boolean step() {
        if (!running)
            return false;

        // With 29.4 frames, frame 29 gives about 0.986 and frame 30 gives about 1.02, which
        // finishes. That makes 31 calls, the last clamped to 1.
        float ratio = duration <= 0 ? 1 : frame++ / duration;
        boolean finished = false;
        if (ratio > 1) {
            finished = true;
        }
        ratio = ratio > 1 ? 1 : ratio;

        leftBody.position.x = leftStart.x + (leftAnchor.x - leftStart.x) * ratio * ratio;
        leftBody.position.y = leftStart.y + (leftAnchor.y - leftStart.y) * ratio * ratio;
        // The left body unwinds linearly and the right quadratically; both reach angle 0 at ratio
        // 1.
        leftBody.rotation = startAngle * (1f - ratio);

        rightBody.position.x = rightStart.x + (rightAnchor.x - rightStart.x) * ratio * ratio;
        rightBody.position.y = rightStart.y + (rightAnchor.y - rightStart.y) * ratio * ratio;
        rightBody.rotation = endAngle * (1f - ratio * ratio);

        if (finished) {
            running = false;
        }
        return !finished;
    }
}
