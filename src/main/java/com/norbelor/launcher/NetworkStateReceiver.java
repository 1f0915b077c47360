/*
 * Reacts to connectivity-change broadcasts. When the reported network is connected, it refreshes
 * common config, syncs through NetworkSyncer in the main process only, and checks and sends
 * pending push hints. It starts PagerService on every connectivity broadcast, whether connected or
 * not.
 */
package com.norbelor.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norbelor.launcher.service.PagerService;

import unnamed.CommonConfigManager;
import unnamed.LauncherHintManager;
import unnamed.NetworkSyncer;
import unnamed.PushNotifier;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null action throws here, and the outer catch swallows it, so the broadcast is
            // ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()) {
                    CommonConfigManager.ensureUpdated(context);
                    // Relies on App.getInstance() having been set by the application's onCreate;
                    // otherwise the call throws and the rest of the handling is skipped.
                    if (App.getInstance().isMainProcess(context)) {
                        NetworkSyncer.getInstance(context).sync();
                    }
                    LauncherHintManager.checkGlobalPush(context);
                    PushNotifier.sendPendingPush(context);
                }
                context.startService(new Intent(context, PagerService.class));
            }
        } catch (Throwable ignored) {
        }
    }
}
