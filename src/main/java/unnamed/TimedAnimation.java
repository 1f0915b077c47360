/*
 * Drives Animation2 by a clock, by default the wall clock in milliseconds. The first rawProgress
 * call after a start or a repeat records the start time.
 */
package unnamed;

public class TimedAnimation extends Animation2 {

    private long startTime = -1;

    @Override
    protected void onStart() {
        super.onStart();
        startTime = -1;
    }

    @Override
    protected void onRepeat() {
        super.onRepeat();
        startTime = -1;
    }

    protected long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public float rawProgress() {
        long curTime = getCurrentTime();
        if (startTime == -1) {
            startTime = curTime;
        }
        // With a delay of 100, a duration of 300 and 250 ms elapsed, this gives 150 / 300 = 0.5;
        // during the delay it is negative.
        float delta = curTime - startDelay - startTime;
        // A zero duration gives 1, ending the cycle on the first poll.
        return duration == 0 ? 1f : delta / duration;
    }

}
