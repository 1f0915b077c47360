/*
 * Activity that applies a brightness request from its intent, on start or redelivery, then
 * finishes itself shortly after. It writes the system brightness mode and, in manual mode, the
 * level, applies that level to its own window, and sends a fixed broadcast.
 */
package com.norbelor.launcher.widget.switcher.resolver;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;

import unnamed.ActivityFinisherTask;
import unnamed.BaseActivity;

public class BrightnessResolverActivity extends BaseActivity {
    private Timer finishTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyBrightnessIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyBrightnessIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
        super.onDestroy();
    }

    private void applyBrightnessIntent(Intent intent) {
        // Extras are required; without them getExtras returns null and this throws.
        Bundle extras = intent.getExtras();
        int mode = extras.getInt("mode");
        int value = extras.getInt("value");

        // Any settings write failure is swallowed; the finish and broadcast below still happen.
        try
        {
            Settings.System.putInt(getContentResolver(), "screen_brightness_mode", mode);
            // Mode 0 is manual mode, the only case that stores and applies the level.
            if (mode == 0) {
                Settings.System.putInt(getContentResolver(), "screen_brightness", value);
                setScreenBrightness(value);
            }
        } catch (Throwable ignored) {
        }
        if (finishTimer == null) {
            finishTimer = new Timer();
        }
        // One Timer is reused across redelivered intents, each scheduling its own finish after 300
        // ms; onDestroy cancels it.
        finishTimer.schedule(new ActivityFinisherTask(this), 300L);

        sendBroadcast(new Intent("net.qihoo.brightness"));
    }

    public void setScreenBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Maps the 0 to 255 setting range onto the window's 0 to 1 scale, e.g. 128 becomes about
        // 0.5.
        float f = brightness / 255.0F;
        params.screenBrightness = f;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        window.setAttributes(params);
    }
}
