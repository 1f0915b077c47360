/*
 * Extends Refreshable with a setter for a float progress value.
 */
package unnamed;

public interface FloatRefreshable extends Refreshable {
    void setProgress(float progress);
}
