/*
 * Callbacks that GLRenderer fires at each frame end and on a render timeout.
 */
package unnamed;

public interface FrameListener {
    public void onFrameEnd();

    public void onRenderTimeout();
}
