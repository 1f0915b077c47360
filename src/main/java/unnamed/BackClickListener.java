package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Closes the page through the owner's activity (the security question's back title, the shares
 * panel's empty-state button).
 */
class BackClickListener implements View.OnClickListener {
    final Fragment fragment;

    BackClickListener(Fragment param1) {
        fragment = param1;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
