package unnamed;

import android.content.Intent;

/**
 * A search screen that DeviceUtils shows over an activity or the launcher: the T9 app search
 * (SearchAppView) or the global search (SearchPopupView).
 */
public interface SearchView {
    void setCallback(SearchViewCallback callback);

    void setOnDismissListener(SearchViewDismissListener dismissListener);

    void handleIntent(Intent intent);

    /**
     * Shows the view for the given entry point, searching keyword when there is one.
     */
    void show(int entry, CharSequence keyword, boolean animated);

    /**
     * Returns false when the view stays.
     */
    boolean hide(boolean animated, boolean needHint);

    boolean dismiss(boolean withAnimation, boolean isDragDown);

    boolean isShowing();

    boolean hasSearchResult();

    void refresh();

    /**
     * Returns true when the view used the back key.
     */
    boolean onBackPressed();

    void reset();

    void updateQuery(int statusBarHeight, CharSequence query, boolean topAlign);

    void hideKeyboard();
}
