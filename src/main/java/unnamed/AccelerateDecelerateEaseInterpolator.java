/*
 * Scroll interpolator that passes progress straight to Android's AccelerateDecelerateInterpolator,
 * so motion is slow at both ends and fastest mid-way; its velocity and reset hooks do nothing.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;

class AccelerateDecelerateEaseInterpolator extends ScrollInterpolator {
    private final AccelerateDecelerateInterpolator delegate = new AccelerateDecelerateInterpolator();

    public AccelerateDecelerateEaseInterpolator() {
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
