package unnamed;

/**
 * Callbacks from ShortcutPanel2: start when loading begins, finished when items arrive, and empty
 * when no data is found.
 */
public interface PanelLoadListener {
    void onLoadStart();

    void onLoadFinished();

    void onLoadEmpty();
}
