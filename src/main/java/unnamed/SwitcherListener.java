/*
 * Single callback through which a host is told that a switcher's state changed.
 */
package unnamed;

public interface SwitcherListener {
    void onStateChanged();
}
