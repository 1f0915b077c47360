package unnamed;

import android.widget.AbsListView;

/**
 * Moves the shortcut panel's header image up with the list as it scrolls (half as fast, until the
 * header space has scrolled off).
 */
class PanelScrollListener implements AbsListView.OnScrollListener {
    final ShortcutPanel2 panel;

    PanelScrollListener(ShortcutPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        panel.headerImage.setTranslationY(-panel.computeScrollOffset(view) / 2f);
    }
}
