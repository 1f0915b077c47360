/*
 * Quintic ease-out 1 + (t - 1)^5: fast at first and flattening to exactly 1 at t = 1. Its hooks do
 * nothing.
 */
package unnamed;

class QuinticOutInterpolator extends ScrollInterpolator {

    public QuinticOutInterpolator() {
    }

    @Override
    public void setVelocity(int absVelocity) {
    };

    @Override
    public void reset() {
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }

}
