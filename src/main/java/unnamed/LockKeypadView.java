package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the app lock's keypads (number pad and pattern). A finished entry goes to onInput:
 * on a login page (setup) it is checked against the stored password, and the page is told of the
 * unlock (onResume) or the error (onStateChanged 1); on the password page (attach) it is checked
 * the same way, or, while no password is set or a reset is pending, taken twice and stored.
 */
public abstract class LockKeypadView extends RelativeLayout {
    protected LockModeListener modeListener;
    protected FingerprintErrorListener unlockListener;
    protected View rootLayout;
    protected LockIndicator indicator;
    protected boolean active;
    protected int style;
    /** The first entry of a new password, waiting for its repeat. */
    private String pendingPassword;

    public LockKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 1 for the number pad, 0 for the pattern: the pass type stored with the password. */
    protected abstract int getPassType();

    public void attach(LockModeListener listener, View root) {
        modeListener = listener;
        rootLayout = root;
    }

    public void setup(FingerprintErrorListener listener, View root) {
        unlockListener = listener;
        rootLayout = root;
    }

    public void setIndicator(LockIndicator indicator) {
        this.indicator = indicator;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /** Clears the entry; a full reset also forgets a first entry of a new password. */
    public void reset(boolean full) {
        if (full) {
            pendingPassword = null;
        }
        if (indicator != null) {
            indicator.setCount(0);
        }
    }

    private boolean isSettingPassword() {
        return !AppLockManager.isPasswordSet(getContext())
                || (modeListener instanceof LockInputFragment && ((LockInputFragment) modeListener).resetPending);
    }

    protected void onInput(String code) {
        Context context = getContext();
        if (unlockListener == null && isSettingPassword()) {
            if (pendingPassword == null) {
                pendingPassword = code;
                reset(false);
            } else if (pendingPassword.equals(code)) {
                AppLockManager.setPassword(context, getPassType(), code);
                reset(true);
                modeListener.onPasswordVerified();
            } else {
                reset(true);
                modeListener.onLockEvent(1);
            }
            return;
        }
        boolean right = !TextUtils.isEmpty(code) && code.equals(AppLockManager.getPassText(context))
                && AppLockManager.getPassType(context) == getPassType();
        reset(true);
        if (unlockListener != null) {
            if (right) {
                unlockListener.onResume();
            } else {
                unlockListener.onStateChanged(1);
            }
        } else if (right) {
            modeListener.onPasswordVerified();
        } else {
            modeListener.onLockEvent(1);
        }
    }
}
