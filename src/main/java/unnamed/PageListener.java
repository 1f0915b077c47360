/*
 * Callbacks for size changes, the start and end of a drag, and settling.
 */
package unnamed;

public interface PageListener {
    void onSizeChanged(int w, int h);
    void onDragStart();
    void onDragEnd();
    void onSettled();
}
