package com.norbelor.launcher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.LauncherHintManager;

/**
 * Woken every hour by the ServiceScheduler and on each new network connection: checks for a
 * global push message to show, then stops.
 */
public class PagerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            LauncherHintManager.checkGlobalPush(this);
        } catch (Throwable ignored) {
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
