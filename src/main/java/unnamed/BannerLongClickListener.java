package unnamed;

import android.view.View;

class BannerLongClickListener implements View.OnLongClickListener {
    final SuggestionBanner owner;

    BannerLongClickListener(SuggestionBanner owner) {
        this.owner = owner;
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        /*
         * do not close the banner or execute any action
         */
        return true;
    }
}
