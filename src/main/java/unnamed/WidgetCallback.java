package unnamed;

/**
 * What a desktop widget tells its content and controller: which item it is, whether it is paused,
 * the progress of its task, and a request to refresh.
 */
public interface WidgetCallback {
    boolean isDifferentItem(int itemId);

    int getItemId();

    ContentHolder getContentHolder();

    void onProgress(long current, long total);

    void refresh();

    boolean isPaused();
}
