/*
 * Runnable that destroys the given ad when run; onPause posts it with a delay.
 */
package unnamed;

class DelayedAdShow implements Runnable {
    final WeatherAdCardController owner;
    final NativeAd ad;

    DelayedAdShow(WeatherAdCardController owner, NativeAd val) {
        this.owner = owner;
        this.ad = val;
    }

    @Override
    public void run() {
        ad.destroy();
    }
}
