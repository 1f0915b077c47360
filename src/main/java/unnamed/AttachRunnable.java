/*
 * Callback handed to SourceActivity's tracker; it runs the activity's onActivityReady hook and
 * swallows any Throwable it raises.
 */
package unnamed;

class AttachRunnable implements Runnable {
    final SourceActivity owner;

    AttachRunnable(SourceActivity sourceActivity) {
        this.owner = sourceActivity;
    }

    @Override
    public void run() {
        try {
            owner.onActivityReady(owner);
        } catch (Throwable th) {
        }
    }
}
