/*
 * Callbacks for a LoginPromptDialog to report login success or cancellation.
 */
package unnamed;

public interface LoginDialogListener {
    void onLoginSuccess(LoginPromptDialog dialog);

    void onLoginCancel(LoginPromptDialog dialog);
}
