/*
 * Receives BoostTaskManager events for the held ad: loaded, updated or unavailable.
 */
package unnamed;

public interface BoostTaskObserver {
    void onTaskUnavailable();

    void onTaskUpdated(NativeAd nativeAd);

    void onTaskLoaded(NativeAd nativeAd);
}
