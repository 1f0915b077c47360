package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Hides the rating card of the search page once its rating view is dismissed.
 */
class RatingViewDismissListener implements PopupWindow.OnDismissListener {
    final RatingView view;

    RatingViewDismissListener(RatingView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setVisibility(View.GONE);
    }
}
