/*
 * Close button of the first rating view: reports statistic 2, lets the host close the view, and
 * saves the cancel result. That result makes isRatingDue false but does not block showRatingHint,
 * and resetRatingResult clears it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

final class RatingCancelClickListener implements View.OnClickListener {
    final PopupType page;
    final PopupWindow.OnDismissListener dismissListener;
    final Context context;

    RatingCancelClickListener(PopupType page, PopupWindow.OnDismissListener dismissListener, Context context) {
        this.page = page;
        this.dismissListener = dismissListener;
        this.context = context;
    }

    public void onClick(View view) {
        if (page != null) {
            StatReporter.reportKeyed("L6", Integer.valueOf(2));
        } else {
            StatReporter.reportKeyed("L5", Integer.valueOf(2));
        }
        // With a null dismissListener nothing is closed here.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        PreferenceHelper.putBoolean(context, "pref_show_rating_result_cancel", true);
    }
}
