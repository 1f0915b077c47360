package unnamed;

/**
 * Told when a scroller's state changes: 0 idle, 1 dragging, 2 settling.
 */
public interface ClassificationHost {
    void onScrollStateChanged(int state);
}
