/*
 * Builds on the paging scroll listener to hide the send-wallpaper banner while the list moves
 * toward later items and to show it again while a scroll is settling.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class PlazaScrollListener extends PagingScrollListener {
    final WallpaperPlazaFragment owner;
    private int scrollState;

    PlazaScrollListener(WallpaperPlazaFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // With no child views there is nothing on screen, so the banner is left as it is.
        if (recyclerView.getChildCount() == 0) {
            return;
        }

        if (ThemeConfig.sendWallpaperEnabled && owner.banner != null) {
            if (dy > 0) {
                // Any movement with dy > 0 hides the banner; movement the other way shows it only
                // while settling, not while dragging.
                owner.banner.hide();
            } else if (scrollState == 2) {
                // settling after a fling
                owner.banner.show((Object) owner);
            }
        }

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Kept so that onScrolled can tell a settling scroll (2 is
        // RecyclerView.SCROLL_STATE_SETTLING) apart from a drag or idle.
        this.scrollState = newState;
    }
}
