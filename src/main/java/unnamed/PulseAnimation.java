/*
 * Scale animation about the view's centre, lasting 300 ms, that serves as its own interpolator.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

public class PulseAnimation extends ScaleAnimation implements Interpolator {

    public PulseAnimation() {
        super(0, 1, 0, 1, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setDuration(300);
        setInterpolator(this);
    }

    @Override
    public float getInterpolation(float input) {
        // 1 at input 0, 1.15 at 0.25, 0.85 at 0.75 and 1 again at the end, so the scale pulses
        // around full size.
        return (float) (1 + 0.15f * Math.sin(input * Math.PI * 2));
    }
}
