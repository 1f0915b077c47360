/*
 * Cubic ease-out that passes 1 before settling while tension is positive. Tension is 1.3 when
 * overshoot is enabled and 0 otherwise, and both setVelocity and reset set it to 0.
 */
package unnamed;

class OvershootTensionInterpolator extends ScrollInterpolator {
    private float tension;

    public OvershootTensionInterpolator() {
        if (CompatUtils.isOvershootEnabled()) {
            tension = 1.3f;
        } else {
            tension = 0;
        }
    }

    @Override
    public void setVelocity(int absVelocity) {
        tension = absVelocity > 0 ? 0 / (float) absVelocity : 0;
    }

    @Override
    public void reset() {
        tension = 0.0f;
    };

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
