/*
 * An accessibility service that hands its lifecycle and events to AccessibilityMonitor. It
 * registers the monitor when the system connects and unregisters it on unbind. Each event goes to
 * the current monitor instance when there is one, and announcement events also go to
 * AccessibilityHelper.
 */
package com.norbelor.launcher.features.accessibility;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import unnamed.AccessibilityHelper;
import unnamed.AccessibilityMonitor;

public class AccessibilityService extends android.accessibilityservice.AccessibilityService {

    /**
     * This is the package/class form of the component name used to identify the service.
     */
    public static final String componentName = "com.norbelor.launcher"
            + "/" + AccessibilityService.class.getName();

    @Override
    protected synchronized void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityMonitor.register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public synchronized boolean onUnbind(Intent intent) {
        AccessibilityMonitor.unregister();
        return super.onUnbind(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityMonitor am = AccessibilityMonitor.getInstance();
        // getInstance can be null, for example before registration or after unregistration, so
        // forwarding is skipped then.
        if (am != null) {
            am.onEvent(event);
        }

        switch (event.getEventType())
        {
        case AccessibilityEvent.TYPE_ANNOUNCEMENT:
            AccessibilityHelper.onAnnouncement(this);
            break;

        default:
            break;
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
