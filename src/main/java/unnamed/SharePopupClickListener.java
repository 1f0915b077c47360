/*
 * Click listener shared by the two buttons of ShareHintPanel's item popup: a click on actionView
 * starts the delete request through shareItem and closes the popup, a click on dismissView only
 * closes it, and other views are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class SharePopupClickListener implements View.OnClickListener {
    final ShareHintPanel owner;
    final View actionView;
    final SharePicture item;
    final PopupWindow popup;
    final View dismissView;

    SharePopupClickListener(ShareHintPanel shareHintPanel, View view, SharePicture show,
            PopupWindow popupWindow, View closeView) {
        owner = shareHintPanel;
        actionView = view;
        item = show;
        popup = popupWindow;
        dismissView = closeView;
    }

    @Override
    public void onClick(View v) {
        if (v == actionView) {
            owner.shareItem(item);
            popup.dismiss();
        } else if (v == dismissView) {
            popup.dismiss();
        }
    }
}
