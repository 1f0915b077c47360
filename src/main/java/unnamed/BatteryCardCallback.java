/*
 * Lifecycle callbacks that BatteryCardView implements to start and stop its battery listening.
 */
package unnamed;

public interface BatteryCardCallback {
    void onDestroy();

    void onHide();

    void onPause();

    void onResume();

    void onStart();
}
