package com.norbelor.launcher.features.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.AccessibilityMonitor;

/**
 * While connected, the accessibility service feeds its events to the monitor, which follows the
 * window in front; unbinding it drops the monitor.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceTest {

    @Test
    public void connectedServiceTracksTheForegroundWindowUntilUnbound() throws Exception {
        ServiceController<AccessibilityService> controller = Robolectric.buildService(AccessibilityService.class).create();
        AccessibilityService service = controller.get();
        java.lang.reflect.Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.front");
        service.onAccessibilityEvent(event);
        assertEquals("com.example.front", AccessibilityMonitor.getInstance().getForegroundPackage().toString());

        service.onUnbind(new Intent());
        assertNull(AccessibilityMonitor.getInstance());
    }
}
