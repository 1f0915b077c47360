/*
 * Left button of the first rating view: opens the star dialog. On pages other than list and theme
 * preview it first closes the first view through dismissListener; on those two pages the view
 * stays and its listener is handed on to the star dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

final class RatingLaterClickListener implements View.OnClickListener {
    final PopupType page;
    final PopupWindow.OnDismissListener dismissListener;
    final Context context;

    RatingLaterClickListener(PopupType page, PopupWindow.OnDismissListener dismissListener, Context context) {
        this.page = page;
        this.dismissListener = dismissListener;
        this.context = context;
    }

    public void onClick(View view) {
        if (!(page == PopupType.PAGE_NORMAL_LIST || page == PopupType.PAGE_THEME_PREVIEW) && dismissListener != null) {
            dismissListener.onDismiss();
        }
        LauncherHintManager.showRatingDialog(context, dismissListener, page);
    }
}
