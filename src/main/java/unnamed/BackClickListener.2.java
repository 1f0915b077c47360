package unnamed;

import android.view.View;

/**
 * Closes the page through the owner's activity from the empty-state button.
 */
class BackClickListener implements View.OnClickListener {
    final ShareHintPanel owner;

    BackClickListener(ShareHintPanel shareHintPanel) {
        owner = shareHintPanel;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
