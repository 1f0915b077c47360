/*
 * Receives the star rating from the dialog built in showRatingDialog. Ratings of 4 and up count as
 * like and open the store page; lower ones count as dislike and open RatingActivity with the
 * rating. Either saved result stops later page hints and makes isRatingDue false; statistics go
 * under L6 for a page hint or L5 without one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.PopupWindow;

import com.norbelor.launcher.support.hint.RatingActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class RatingCallbackImpl implements RatingResultListener {
    final Dialog dialog;
    final PopupType page;
    final PopupWindow.OnDismissListener dismissListener;
    final Context context;

    RatingCallbackImpl(Dialog dialog, PopupType page, PopupWindow.OnDismissListener dismissListener, Context context) {
        this.dialog = dialog;
        this.page = page;
        this.dismissListener = dismissListener;
        this.context = context;
    }

    public void onRated(int rating) {
        dialog.dismiss();

        // Example: 5 or 4 takes this branch, 3 takes the dislike branch; value 0 under the
        // statistic key marks like, 1 dislike.
        if (rating >= 4) {
            if (page != null) {
                StatReporter.reportKeyed("L6", Integer.valueOf(0));
            } else {
                StatReporter.reportKeyed("L5", Integer.valueOf(0));
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            PreferenceHelper.putBoolean(context, "pref_show_rating_result_like", true);
            // Falls back to ExternalLinks when the AppInfo2 call reports failure.
            if (!AppInfo2.openMarketWithReferrer(context, "launcher.samsung.galaxy.s7.edge.s8.theme", null)) {
                ExternalLinks.openMarketWithReferrer(context, "launcher.samsung.galaxy.s7.edge.s8.theme", null);
            }
            ToastUtils.show(context, R.string.ti);
            Analytics.reportEvent(context, "200000");
        } else {
            if (page != null) {
                StatReporter.reportKeyed("L6", Integer.valueOf(1));
            } else {
                StatReporter.reportKeyed("L5", Integer.valueOf(1));
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            PreferenceHelper.putBoolean(context, "pref_show_rating_result_dislike", true);
            RatingActivity.openWithRating(context, rating);
        }
    }
}
