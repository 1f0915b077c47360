/*
 * Callbacks for a change of scroll state and for a drag given as direction, amount and velocity.
 */
package unnamed;

public interface ScrollStateListener {
        void onScrollStateChanged(int direction);

        boolean onDragged(int direction, float amount, int velocity);
    }
