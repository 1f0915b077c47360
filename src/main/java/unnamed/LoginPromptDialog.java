/*
 * Prompts the user to log in and reports the outcome once to a LoginDialogListener. show() builds
 * the dialog. If ConnectivityUtil already reports a login, the dialog is skipped and success is
 * reported at once; otherwise the dialog appears. The confirm button launches LoginActivity for a
 * result, and the host activity must forward onActivityResult so RESULT_OK triggers the success
 * callback and any other result the cancel callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.features.account.LoginActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LoginPromptDialog implements View.OnClickListener {
    /**
     * onActivityResult handles only this request code and ignores every other one.
     */
    private static final int REQUEST_CODE_LOGIN = 10086;

    Activity activity;

    Dialog dialog;
    String message;
    LoginDialogListener listener;
    View confirmButton;

    public LoginPromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The message is read when the dialog is built. An empty message leaves the layout's own text,
     * and setMessage must come before show() to take effect.
     */
    protected Dialog createDialog() {
        DialogBuilder builder = new DialogBuilder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.ie, null);
        confirmButton = view.findViewById(R.id.a2e);
        if (!StringUtils.isEmpty(message)) {
            ((TextView) view.findViewById(R.id.ex)).setText(message);
        }
        builder.setView(view, 0, 0, 0, 0);
        confirmButton.setOnClickListener(this);
        return builder.create();
    }

    public LoginPromptDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public void setListener(LoginDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Needs to be called from the host activity's own onActivityResult, because the login is
     * started from that activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                onLoggedIn();
            } else {
                onLoginCancelled();
            }
        }
    }

    public void show() {
        dialog = createDialog();
        // The dialog is still created here but never shown; success is reported directly.
        if (ConnectivityUtil.isLoggedIn()) {
            showLoginFailedToast();
        } else {
            dialog.show();
        }
    }

    private void onLoggedIn() {
        showLoginFailedToast();
    }

    private void onLoginCancelled() {
        if (listener != null) {
            // The toast is skipped while the activity is finishing, but the listener is still told
            // about the cancel.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, R.string.a08);
                    }
                });
            }
            listener.onLoginCancel(LoginPromptDialog.this);
            // The listener is cleared so it is notified only once.
            listener = null;
        }
    }

    @Override
    public void onClick(View v) {
        if ((dialog != null) && (dialog.isShowing())) {
            // Dismisses the prompt before starting the login screen, so it is not left open
            // underneath.
            dialog.dismiss();
        }
        Bundle args = new Bundle();
        args.putBoolean("extra_finish_directly", true);
        Intent loginIntent = LoginActivity.createIntent(activity, null, args, "wp_upload");
        LocaleUtils.startActivityForResultSafely(activity, loginIntent, REQUEST_CODE_LOGIN);
    }

    private void showLoginFailedToast() {
        // Runs on the UI thread: it shows toast a09, then calls onLoginSuccess and clears the
        // listener so it fires only once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(activity, R.string.a09);
                if (listener != null) {
                    listener.onLoginSuccess(LoginPromptDialog.this);
                    listener = null;
                }
            }
        });
    }
}
