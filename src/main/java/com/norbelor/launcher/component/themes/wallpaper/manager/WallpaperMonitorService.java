/*
 * Routes wallpaper and launcher requests through a started service. Each static helper builds an
 * explicit Intent that carries an integer action code in "extra_action" plus any argument.
 * onStartCommand switches on that code and calls the matching WallpaperHelper2 or
 * LauncherHintManager method with the application context. Codes 0, 1, 2, 6 and 7 hand work off to
 * those helpers, while code 5 calls startForeground with an empty notification and then
 * stopForeground. The helpers and the switch must agree on the codes: an unknown or missing code
 * does nothing, and the call still returns START_STICKY.
 */
package com.norbelor.launcher.component.themes.wallpaper.manager;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.LauncherHintManager;
import unnamed.WallpaperHelper2;

public class WallpaperMonitorService extends Service {
    /**
     * These extra keys are shared by the start helpers, which write them, and onStartCommand,
     * which reads them.
     */
    private static final String EXTRA_ACTION = "extra_action";
    private static final String EXTRA_WALLPAPER_ID = "extra_wallpaper_id";
    private static final String EXTRA_LOCK_KEY = "extra_lock_key";
    private static final String EXTRA_SINGLE_SCREEN = "extra_single_screen";

    public static void startApplyWallpaper(Context context, String packageName) {
        Intent intent = new Intent(context, WallpaperMonitorService.class);
        intent.putExtra(EXTRA_ACTION, 0);
        intent.putExtra(EXTRA_WALLPAPER_ID, packageName);
        context.startService(intent);
    }

    public static void startRefresh(Context context) {
        Intent intent = new Intent(context, WallpaperMonitorService.class);
        intent.putExtra(EXTRA_ACTION, 1);
        context.startService(intent);
    }

    public static void startLockAction(Context context, int key) {
        Intent intent = new Intent(context, WallpaperMonitorService.class);
        intent.putExtra(EXTRA_ACTION, 2);
        intent.putExtra(EXTRA_LOCK_KEY, key);
        context.startService(intent);
    }

    public static void startForegroundLock(Context context, int key) {
        Intent intent = new Intent(context, WallpaperMonitorService.class);
        // Code 5 reuses EXTRA_LOCK_KEY, but the handler uses the value as the notification id.
        intent.putExtra(EXTRA_ACTION, 5);
        intent.putExtra(EXTRA_LOCK_KEY, key);
        context.startService(intent);
    }

    public static void startSingleScreen(Context context, boolean token) {
        Intent intent = new Intent(context, WallpaperMonitorService.class);
        intent.putExtra(EXTRA_ACTION, 6);
        intent.putExtra(EXTRA_SINGLE_SCREEN, token);
        context.startService(intent);
    }

    public static void startMonitoring(Context context) {
        Intent intent = new Intent(context, WallpaperMonitorService.class);
        intent.putExtra(EXTRA_ACTION, 7);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent maps to -1 and skips the switch. The system passes a null intent when it
        // recreates a sticky service.
        int action = intent == null ? -1 : intent.getIntExtra(EXTRA_ACTION, -1);
        switch (action) {
            case 0: {
                String id = intent.getStringExtra(EXTRA_WALLPAPER_ID);
                WallpaperHelper2.applyWallpaper(this.getApplicationContext(), id);
                break;
            }
            case 1: {
                WallpaperHelper2.refresh(this.getApplicationContext());
                break;
            }
            case 2: {
                int lockKey = intent.getIntExtra(EXTRA_LOCK_KEY, -1);
                WallpaperHelper2.lockWallpaper(this.getApplicationContext(), lockKey);
                break;
            }
            case 5: {
                // The value 410401 is used only if the extra is absent; startForegroundLock always
                // sets it.
                int id = intent.getIntExtra(EXTRA_LOCK_KEY, 410401);
                startForeground(id, new Notification());
                // Passing true also removes the notification, so it does not stay visible.
                stopForeground(true);
                // Only this branch returns START_NOT_STICKY instead of the sticky result below.
                return START_NOT_STICKY;
            }
            case 6: {
                WallpaperHelper2.setSingleScreen(intent.getBooleanExtra(EXTRA_SINGLE_SCREEN, false));
                break;
            }
            case 7: {
                LauncherHintManager.resetDefaultLauncherHint(this.getApplicationContext());
                break;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // arrives with a null intent, which the -1 path absorbs.
        return START_STICKY;
    }

}
