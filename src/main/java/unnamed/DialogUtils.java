package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the app's alert, confirm and progress dialogs and dismisses them safely: a dialog whose
 * activity is finishing, or whose window is gone, is left alone.
 */
public class DialogUtils {

    public static BaseAlertDialog showDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener,
            CharSequence negative, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnCancelListener cancelListener) {
        DialogBuilder builder = new DialogBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        return builder.show();
    }

    public static BaseAlertDialog showDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener,
            CharSequence negative, DialogInterface.OnClickListener negativeListener) {
        return showDialog(context, title, message, positive, positiveListener, negative, negativeListener, null);
    }

    public static BaseAlertDialog showDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener) {
        return showDialog(context, title, message, positive, positiveListener, null, null, null);
    }

    public static BaseAlertDialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener,
            CharSequence negative, DialogInterface.OnClickListener negativeListener) {
        return showDialog(context, title, message, positive, positiveListener, negative, negativeListener, null);
    }

    public static BaseAlertDialog showConfirm(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener,
            CharSequence negative, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnCancelListener cancelListener) {
        return showDialog(context, title, message, positive, positiveListener, negative, negativeListener, cancelListener);
    }

    public static BaseAlertDialog showWarning(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener,
            CharSequence negative, DialogInterface.OnClickListener negativeListener) {
        return showDialog(context, title, message, positive, positiveListener, negative, negativeListener, null);
    }

    public static BaseAlertDialog showUpgradeDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener,
            CharSequence negative, DialogInterface.OnClickListener negativeListener) {
        return showDialog(context, title, message, positive, positiveListener, negative, negativeListener, null);
    }

    public static BaseAlertDialog showAlert(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener) {
        return showDialog(context, title, message, positive, positiveListener, null, null, null);
    }

    public static BaseAlertDialog showAlert(Context context, CharSequence title, CharSequence message) {
        return showDialog(context, title, message, context.getText(android.R.string.ok), null, null, null, null);
    }

    public static BaseAlertDialog showAlertDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener) {
        return showDialog(context, title, message, positive, positiveListener, null, null, null);
    }

    /** A progress dialog with the message, not shown yet. */
    public static ProgressDialog2 createProgressDialog(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        ProgressDialog2 dialog = new ProgressDialog2(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static ProgressDialog2 showProgress(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return ProgressDialog2.show(context, message, indeterminate, cancelable, null);
    }

    public static ProgressDialog2 showProgressDialog(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return ProgressDialog2.show(context, message, indeterminate, cancelable, null);
    }

    public static ProgressDialog2 showProgressDialog(Context context, CharSequence message,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog2.show(context, message, true, cancelable, cancelListener);
    }

    /** The full-screen loading dialog, with the message under its spinner. */
    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable,
            boolean cancelOnTouchOutside) {
        TextView text = new TextView(context);
        text.setText(message);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LoadingDialog dialog = new LoadingDialog(context, text, params);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.showDialog(cancelable, null);
        return dialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, CharSequence message, boolean cancelable,
            boolean cancelOnTouchOutside) {
        return show(context, message, cancelable, cancelOnTouchOutside);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // the window is already gone
        }
    }

    public static void dismiss(Dialog dialog, Activity activity) {
        if (activity == null || !activity.isFinishing()) {
            dismiss(dialog);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissDialog(Dialog dialog, Activity activity) {
        dismiss(dialog, activity);
    }

    public static void dismissSafely(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissProgress(Dialog dialog, Activity activity) {
        dismiss(dialog, activity);
    }

    public static void dismissLoadingDialog(Dialog dialog, Activity activity) {
        dismiss(dialog, activity);
    }
}
