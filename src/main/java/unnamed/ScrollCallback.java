/*
 * Callback for scroll position with fraction, and for drag and settle state changes.
 */
package unnamed;

public interface ScrollCallback {
    void onScrolled(int position, float percentage);

    void onDragging(boolean isDragging);

    void onSettling(boolean isSettling);
}
