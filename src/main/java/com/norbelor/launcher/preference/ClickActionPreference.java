package com.norbelor.launcher.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference that runs an action when clicked: the action listener is called with the
 * preference and a null value. While needConfirm is set, a dialog with the confirm title and
 * message asks first. With the action disabled, a click does nothing.
 */
public class ClickActionPreference extends Preference {
    private OnPreferenceChangeListener actionListener;
    private boolean needConfirm;
    private boolean actionEnabled = true;
    private CharSequence confirmTitle;
    private CharSequence confirmMessage;

    public ClickActionPreference(Context context) {
        super(context);
    }

    public ClickActionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnActionListener(OnPreferenceChangeListener listener) {
        actionListener = listener;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setActionEnabled(boolean enabled) {
        actionEnabled = enabled;
    }

    public void setConfirmTitle(int resId) {
        confirmTitle = getContext().getText(resId);
    }

    public void setConfirmMessage(int resId) {
        confirmMessage = getContext().getText(resId);
    }

    public void setConfirmMessage(String message) {
        confirmMessage = message;
    }

    @Override
    protected void onClick() {
        if (!actionEnabled || actionListener == null) {
            return;
        }
        if (!needConfirm) {
            runAction();
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(confirmTitle)
                .setMessage(confirmMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runAction();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void runAction() {
        actionListener.onPreferenceChange(this, null);
    }
}
