package unnamed;

import android.animation.ArgbEvaluator;

/** A colour that moves from one value to another over time, started by transitionTo. */
public class LabelAnimator {

    private static final ArgbEvaluator evaluator = new ArgbEvaluator();

    private int fromColor;
    private int toColor;
    private long startTime = -1;
    public boolean finished = true;

    public LabelAnimator(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    /** Moves towards color; animated from the current colour, else at once. */
    public void transitionTo(int color, boolean animate) {
        fromColor = animate ? currentColor() : color;
        toColor = color;
        startTime = -1;
        finished = !animate;
    }

    private int lastColor() {
        return finished ? toColor : fromColor;
    }

    private int current = 0;
    private boolean hasCurrent;

    private int currentColor() {
        return hasCurrent ? current : lastColor();
    }

    /** The colour at time now of an animation lasting duration ms (timed from its first frame). */
    public int colorAt(long now, long duration) {
        if (finished) {
            current = toColor;
        } else {
            if (startTime < 0) {
                startTime = now;
            }
            float t = duration <= 0 ? 1f : Math.min(1f, (now - startTime) / (float) duration);
            current = (Integer) evaluator.evaluate(t, fromColor, toColor);
            if (t >= 1f) {
                finished = true;
            }
        }
        hasCurrent = true;
        return current;
    }
}
