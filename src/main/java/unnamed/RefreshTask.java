/*
 * Refreshes the panel's adapter after a 30-second delay through owner.handler, and skips the
 * refresh while the curtain is expanded.
 */
package unnamed;

class RefreshTask implements Runnable {

    private long nextRunTime;
    boolean pending;
    final LeapPanel owner;

    RefreshTask(LeapPanel owner) {
        this.owner = owner;
        this.pending = true;
    }

    @Override
    public void run() {
        nextRunTime = -1;
        if (owner.curtain.isExpanded() || owner.adapter == null) {
            return;
        }
        owner.adapter.notifyDataSetChanged();

        pending = true;
    }

    void schedule() {
        long now = System.currentTimeMillis();
        // Posts only once per window: calls before nextRunTime are ignored, and run or cancel
        // resetting it to -1 lets the next call post again.
        if (now >= nextRunTime) {
            pending = false;
            nextRunTime = now + 30000L;

            owner.handler.postDelayed(this, 30000L);
        }
    }

    void cancel() {
        nextRunTime = -1L;
        pending = false;
        owner.handler.removeCallbacks(this);
    }

}
