/*
 * Callbacks a search view uses to report dismissal or ask its host to close.
 */
package unnamed;

public interface SearchViewCallback {
    void onDismiss(boolean animated);

    void onDismissAnimated(boolean animated);

    void onClose();
}
