/*
 * Turns a fling velocity into a 500 ms tween and passes a distance delta to a ScrollUpdateListener
 * on each frame. startFling sets the total distance and the direction and starts the animator,
 * which runs from 0 to 1. onAnimationUpdate turns the progress into a distance and hands the
 * listener only the part not yet sent. If the listener returns false, the animation is cancelled.
 */
package unnamed;

public class FlingScroller implements AnimatorUpdateCallback {
    private int totalDistance;
    private int duration = 500;
    private TweenAnimator animator;
    private int consumedDistance;
    private int direction;
    private ScrollUpdateListener listener;

    public FlingScroller(ScrollUpdateListener listener) {
        direction = 0;
        animator = TweenAnimator.ofFloat(0, 1f);
        animator.setDuration(duration);
        animator.addUpdateCallback(this);
        this.listener = listener;
    }

    public void startFling(int velocity) {
        animator.cancel();
        // The distance is |velocity| in pixels, not scaled by the duration.
        totalDistance = Math.abs(velocity);
        // The sign is inverted: a positive velocity gives direction -1. A zero velocity gives no
        // animation.
        direction = velocity > 0 ? -1 : velocity < 0 ? 1 : 0;
        consumedDistance = 0;
        if (direction != 0) {
            animator.start();
        }
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(TweenAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // For example, velocity 300 gives direction -1 and a total of 300; at progress 0.5 the
        // distance is 150, and the listener receives 150 minus the distance already consumed.
        int distance = (int) ((totalDistance * value) * -direction);
        if (!listener.onScrollUpdate(direction, distance - consumedDistance, value)) {
            animation.cancel();
        }
        consumedDistance = distance;
    }

    public boolean isReversed() {
        return direction == 1;
    }

    /**
     * Direction is kept while the animator runs, so isReversed still describes the current fling
     * until it ends.
     */
    public void stopIfIdle() {
        if (!isAnimating()) {
            direction = 0;
        }
    }
}
