package com.norbelor.launcher.features.hideapp;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.LauncherEventListener;
import unnamed.LauncherPrefs;
import unnamed.LockViewListener;

/**
 * The lock in front of the hidden-apps list: four digits are checked against the hidden-apps
 * password; the right ones unlock (onUnlock), wrong ones are cleared. close tells the callback to
 * take the view away.
 */
public class HideAppLockView extends LinearLayout implements LauncherEventListener, TextWatcher {
    private LockViewListener callback;
    private EditText input;

    public HideAppLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setGravity(Gravity.CENTER);
        input.setTextColor(0xFFFFFFFF);
        input.addTextChangedListener(this);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(LockViewListener callback) {
        this.callback = callback;
    }


    public void close(boolean animate, boolean restore) {
        if (callback != null) {
            callback.onDismiss(animate, restore);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() < 4) {
            return;
        }
        if (s.toString().equals(LauncherPrefs.getHideAppsPass(getContext()))) {
            if (callback != null) {
                callback.onUnlock();
            }
        } else {
            s.clear();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
