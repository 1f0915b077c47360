/*
 * Scroll interpolator giving a plain ease-out, 1 - (1 - t)^2, from a DecelerateInterpolator of
 * factor 1; its velocity and reset hooks do nothing.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;

class DecelerateEaseInterpolator extends ScrollInterpolator {
    private final DecelerateInterpolator delegate = new DecelerateInterpolator(1.0f);

    public DecelerateEaseInterpolator() {
    }

    @Override
    public void setVelocity(int absVelocity) {
    }

    @Override
    public void reset() {
    }

    @Override
    public float getInterpolation(float t) {
        return delegate.getInterpolation(t);
    }
}
