/*
 * Listener handed to the ad handle at init. It keeps a back-reference to its ad and declares no
 * methods of its own.
 */
package unnamed;

class InflatedNativeAdListener implements AdHandleListener{
    final InflatedNativeAd outer;

    InflatedNativeAdListener(InflatedNativeAd outer){
        this.outer = outer;
    }
}
