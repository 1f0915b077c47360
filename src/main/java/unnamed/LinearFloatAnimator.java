package unnamed;

/**
 * This animator provides a simple start to end float animation
 * that smoothly changes in equal increments until it arrives at the target
 */
public class LinearFloatAnimator {
    private final float start;
    private final float end;
    private float current;
    private final float step;

    public LinearFloatAnimator(final float start, final float end, final int duration) {
        this.start = start;
        this.end = end;
        this.current = start;
        // Assumes about 17 ms per frame: duration 350 gives 20 steps. A duration under 17 divides
        // by zero, and next() then clamps to end at once.
        this.step = (this.end - this.start) / (duration / 17);
    }

    // true while the end value has not been reached yet
    public boolean isFinished() {
        return start < end ? current < end : current > end;
    }

    /**
     * Clamped, so the result never passes end.
     */
    public float next() {
        current += step;
        if (start < end) {
            if (current > end) {
                current = end;
            }
        } else {
            if (current < end) {
                current = end;
            }
        }
        return current;
    }

    public void reset() {
        this.current = this.start;
    }
}
