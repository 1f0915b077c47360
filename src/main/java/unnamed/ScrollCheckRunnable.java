/*
 * Deferred scroll check that asks the controller to place a pending ad or re-check exposure.
 */
package unnamed;

class ScrollCheckRunnable implements Runnable {
    final WeatherAdCardController owner;

    ScrollCheckRunnable(WeatherAdCardController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showPendingAd();
    }
}
