/*
 * Closes the banner when its close button is tapped, passing true so pending and queued
 * suggestions are dropped as well.
 */
package unnamed;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SuggestionBanner owner;

    CloseClickListener(SuggestionBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hide(true);
    }
}
