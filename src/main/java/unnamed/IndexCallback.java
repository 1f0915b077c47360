/*
 * Callback that passes a listener the new index after it changes.
 */
package unnamed;

public interface IndexCallback {
    public void onIndexChanged(int index);
}
