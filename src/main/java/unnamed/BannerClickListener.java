package unnamed;

import android.view.View;

/**
 * A tap before any item is bound does nothing.
 */
class BannerClickListener implements View.OnClickListener {
    final SuggestionBanner owner;

    BannerClickListener(SuggestionBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        /*
         * replaced by ItemClickListener once an item is shown
         */
    }
}
