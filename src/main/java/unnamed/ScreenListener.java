/*
 * Callbacks for the screen turning on, turning off, and the user becoming present after unlocking.
 */
package unnamed;

public interface ScreenListener {
    void onScreenOn();

    void onScreenOff();

    void onUserPresent();
}
