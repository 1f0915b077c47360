package unnamed;

/**
 * Requests from the T9 result list to the search view that holds it.
 */
public interface SearchResultCallback {
    void onClose();

    void onDismissRequested();
}
