package com.norbelor.launcher.features.privacyace;

import android.app.Activity;
import android.os.Bundle;

import unnamed.LockNotifier;

/**
 * Opened from the notification that the app lock is temporarily off: it takes the notification
 * down and closes.
 */
public class TemporaryUnlockSuccNotifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockNotifier.cancelLockNotification(this);
        finish();
    }
}
