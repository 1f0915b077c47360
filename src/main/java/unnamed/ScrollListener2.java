package unnamed;

/**
 * Follows the home screen's scroll (HouseMover): the new position, and the turn of the view to
 * the right (onScrollStart), the left (onScrollEnd) or the front (onScrollCancel).
 */
public interface ScrollListener2 {
    void onScroll(float x, float y);

    void onScrollStart();

    void onScrollEnd();

    void onScrollCancel();
}
