package unnamed;

/**
 * Told when a search view goes away.
 */
public interface SearchViewDismissListener {
    void onDismiss(boolean animated, boolean needHint);
}
