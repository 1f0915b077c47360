/*
 * Loads the number widget for a DiyNumberLockMode off the render thread. It passes the owner's
 * resId, dataId and number to loadConfig, then passes baseY to setWordColor. The finally block
 * clears `loading` even if loading throws, so draw stops showing the spinner.
 */
package unnamed;

class InitRunnable implements Runnable {
    final DiyNumberLockMode owner;

    InitRunnable(DiyNumberLockMode owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.loading = true;
            if (this.owner.numberLayer != null) {
                this.owner.numberLayer.loadConfig(this.owner.resId, this.owner.dataId,
                        -1, this.owner.number, true, (byte) 1, false);
                this.owner.numberLayer.setWordColor(this.owner.baseY);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.owner.loading = false;
        }
    }
}
