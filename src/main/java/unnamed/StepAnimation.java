/*
 * Advances by poll count rather than time: each rawProgress call is one step, and each step adds
 * 17 / duration to the progress. With duration 300, progress reaches 1 on the 18th poll (18 × 17 /
 * 300 = 1.02). A start delay of 170 makes the first 10 polls negative.
 */
package unnamed;

public class StepAnimation extends Animation2 {

    /**
     * step count of this animation
     */
    private static final int STEP_COUNT = 17;

    /**
     * step size of one step
     */
    private float stepSize;

    /**
     * offset of steps
     */
    private float stepOffset;

    /**
     * index of steps
     */
    private int stepIndex;

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputed at the start and at every repeat, so changes to duration or startDelay apply
        // from the next cycle.
        stepSize = (float) duration / STEP_COUNT;
        stepOffset = (float) startDelay / STEP_COUNT;
        stepIndex = 0;

    }

    @Override
    protected void onRepeat() {
        super.onRepeat();
        stepSize = (float) duration / STEP_COUNT;
        stepOffset = (float) startDelay / STEP_COUNT;
        stepIndex = 0;

    }

    @Override
    protected float rawProgress() {
        // A zero duration, or polling before onStart, ends the cycle at once.
        if(stepSize == 0) {
            return 1;
        }
        // The post-increment makes the first poll use step 0.
        return (stepIndex++ - stepOffset) / stepSize;
    }

}
