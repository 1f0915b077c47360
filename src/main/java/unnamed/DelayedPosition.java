/*
 * Debounces position updates: setPosition stores new coordinates only when they differ, cancels
 * any pending run, and reschedules it 70 ms later, when the owner's target view gets
 * onPositionChanged.
 */
package unnamed;

class DelayedPosition implements Runnable {
    int x;
    int y;
    final PositionHost owner;

    DelayedPosition(PositionHost parent) {
        owner = parent;
    }

    public void setPosition(int oldx, int oldy) {
        if (x != oldx || y != oldy) {
            x = oldx;
            y = oldy;
            owner.targetView.removeCallbacks(this);
            owner.targetView.postDelayed(this, 70);
        }
    }

    @Override
    public void run() {
        if (owner.targetView != null) {
            owner.targetView.onPositionChanged(x, y, null);
        }
    }
}
