package com.norbelor.launcher.support.hint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on a pushed notice: starts the notice's own intent, then closes.
 */
public class NotificationDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        if (target != null) {
            try {
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(target);
            } catch (Throwable ignored) {
            }
        }
        finish();
    }
}
