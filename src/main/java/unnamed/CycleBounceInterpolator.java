/*
 * An oscillating interpolator whose swing shrinks one whole cycle at a time and whose last
 * quarter-cycle is replaced by a straight rise to rest.
 */
package unnamed;

import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;

public class CycleBounceInterpolator extends CycleInterpolator {
    private int cycles;
    private DecelerateInterpolator decelerator;
    private float bounceRange;

    public CycleBounceInterpolator(int cycles) {
        super(cycles);
        this.cycles = cycles;
        decelerator = new DecelerateInterpolator(0.5f);
        // A quarter of one cycle's share of the input; with cycles 2 it is 0.125.
        bounceRange = 1f / (float)this.cycles / 4;
    }

    @Override
    public float getInterpolation(float input) {
        int currentCycle = (int) (cycles * input);
        float cycleFloat = super.getInterpolation(input);
        // At input 1 - bounceRange the sine sits at -1, so the replacement starts where the sine
        // left off. DecelerateInterpolator(0.5) reduces to f(t) = t, so the tail rises linearly
        // from -1 to 0.
        if (input > 1f - bounceRange) {
            float factor = (input - 1 + bounceRange) / bounceRange;
            cycleFloat = decelerator.getInterpolation(factor) - 1;
        }
        // Amplitude steps down per cycle: with cycles 2, inputs below 0.5 get 1, later inputs get
        // 0.5, and input 1 gets 0.
        float ampFactor = (float)(cycles - currentCycle) / (cycles);
        return ampFactor * cycleFloat;
    }
}
