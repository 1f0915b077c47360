/*
 * Opens FlockerMainActivity when power is connected, for the system broadcast and for a custom
 * broadcast with the same meaning. Any event that arrives within two seconds of the last accepted
 * one is dropped. The custom action reads the battery first, and if the device is not charging it
 * opens the lock scene only when the common locker is on. Charging events go to
 * BroadcastDispatcher with a single static callback. Its isReady is true only while the charge
 * locker is off, and its onResult starts the charging screen.
 */
package com.dormetix.charging.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.charging.FlockerMainActivity;
import com.dormetix.charging.model.Battery;

import unnamed.BaseReceiver;
import unnamed.BatteryReader;
import unnamed.BroadcastDispatcher;
import unnamed.Callback;
import unnamed.LauncherPrefs;

public class PowerChangedReceiver extends BaseReceiver {

    /**
     * Static, so the two-second window is shared by every instance in the process.
     */
    private static long lastReceiveTime = 0L;
    private static Callback callback = null;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction("com.dormetix.common.POWER_CONNECTED");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTime = System.currentTimeMillis();
        // With the last accepted time at 10000, an event at 11500 is dropped and one at 12000 is
        // accepted; a clock at or before the last time is also accepted.
        if (currentTime - lastReceiveTime >= 2000 || currentTime <= lastReceiveTime) {
            lastReceiveTime = currentTime;
            handlePowerConnected(context, intent);
        }
    }

    public void handlePowerConnected(final Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Any other action is ignored.
            if (Intent.ACTION_POWER_CONNECTED.equals(action) || "com.dormetix.common.POWER_CONNECTED".equals(action)) {

                // For the custom action the battery is read first. A null reading drops the event.
                // When not charging, FlockerMainActivity opens only if the common locker is on.
                if ("com.dormetix.common.POWER_CONNECTED".equals(action)) {
                    Battery battery = BatteryReader.getBattery(context.getApplicationContext());
                    if (battery == null) {
                        return;
                    } else if (!battery.isCharging()) {
                        if (LauncherPrefs.isCommonLocker(context)) {
                            FlockerMainActivity.start(context, false, false);
                        }
                        return;
                    }
                }

                // Made once and kept static, so it holds the context from the first event and
                // later events reuse it.
                if (callback == null) {
                    callback = new Callback() {
                        @Override
                        public boolean isReady() {
                            return !LauncherPrefs.isChargeLocker(context);
                        }

                        @Override
                        public void onResult(final String action) {
                            // system_action is true only when the dispatched action is the
                            // system's power-connected action.
                            FlockerMainActivity.start(context, true, Intent.ACTION_POWER_CONNECTED.equals(action));
                        }
                    };
                }
                BroadcastDispatcher.dispatch(context, callback, action);
            }
        } catch (Throwable t) {
        }
    }
}
