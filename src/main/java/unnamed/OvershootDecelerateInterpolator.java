/*
 * Scroll curve averaging two eases: an OvershootInterpolator at tension 0, which is the cubic 1 +
 * (t - 1)^3 with no overshoot, and a quadratic decelerate. At t = 0.5 it gives (0.875 + 0.75) / 2
 * = 0.8125.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

class OvershootDecelerateInterpolator extends ScrollInterpolator {
    private final OvershootInterpolator overshoot;
    private final DecelerateInterpolator decelerate;

    public OvershootDecelerateInterpolator() {
        overshoot = new OvershootInterpolator(0.0f);
        decelerate = new DecelerateInterpolator(1.0f);
    }

    @Override
    public void setVelocity(int absVelocity) {
    };

    @Override
    public void reset() {
    };

    @Override
    public float getInterpolation(float t) {
        return (overshoot.getInterpolation(t) + decelerate.getInterpolation(t)) / 2;
    }
}
