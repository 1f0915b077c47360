package unnamed;

import android.accessibilityservice.AccessibilityService;

/**
 * Reacts to what the accessibility service hears: an announcement shows the service is live, so
 * it is registered with the monitor if the monitor lost it (a rebind skips onServiceConnected).
 */
public class AccessibilityHelper {

    public static void onAnnouncement(AccessibilityService service) {
        AccessibilityMonitor monitor = AccessibilityMonitor.getInstance();
        if (monitor == null) {
            AccessibilityMonitor.register(service);
        }
    }
}
