package unnamed;

/**
 * Follows a Switch's thumb while it is dragged.
 */
public interface ThumbPositionListener {
    void onThumbMoved(int offset);

    void onThumbReachedEnd();

    void onThumbReachedStart();
}
