/*
 * Launches the intent of the suggested app when the banner is tapped; SuggestionBanner installs a
 * new instance for each item it shows.
 */
package unnamed;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SuggestionBanner owner;
    final AppShortcutItem key;

    ItemClickListener(SuggestionBanner owner, AppShortcutItem info) {
        this.owner = owner;
        this.key = info;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.startActivity(owner.context,
                key.getIntent());
    }
}
