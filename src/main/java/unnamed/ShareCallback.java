/*
 * Handles the server's answer to the delete request from ShareHintPanel.shareItem. A JSON body
 * with success true removes the item from the activity and the adapter, clears the activity's
 * current show when it is the same item, and posts RefreshRunnable. Then, if the progress dialog
 * is still showing, it is dismissed and a result toast is shown.
 */
package unnamed;

import com.norbelor.launcher.support.SharePictureActivity;

import org.json.JSONObject;

class ShareCallback implements ResponseCallback<String> {
    final ShareHintPanel owner;
    final SharePicture item;
    final ProgressDialog2 dialog;

    ShareCallback(ShareHintPanel shareHintPanel, SharePicture show, ProgressDialog2 dialog2) {
        owner = shareHintPanel;
        item = show;
        dialog = dialog2;
    }

    @Override
    public void onResponse(int statusCode, String content) {
        boolean deleted = false;
        try {
            JSONObject jo = new JSONObject(content);
            if (jo.optBoolean("success") == true) {
                deleted = true;
                SharePictureActivity.onShowDeleted(owner.activity, item.getId());
                owner.adapter.removeItem(item);

                SharePicture show = owner.activity.getCurrentShow();
                if (show != null && show.getId() == item.getId()) {
                    owner.activity.clearCurrentShow();
                }

                owner.handler.post(new RefreshRunnable(this));
            }
        } catch (Exception e) {
        }

        // A dialog that was already dismissed or cancelled means no toast, for both success and
        // failure.
        if (dialog != null && dialog.isShowing()) {
            DialogUtils.dismissDialog(dialog);
            owner.showResultToast(deleted);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (dialog != null && dialog.isShowing()) {
            DialogUtils.dismissDialog(dialog);
            owner.showResultToast(false);
        }
    }
}
