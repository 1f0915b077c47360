package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The connected accessibility service, while it is connected, and the app whose window is in
 * front as its events tell.
 */
public class AccessibilityMonitor {
    private static AccessibilityMonitor instance;

    private final AccessibilityService service;
    private volatile CharSequence foregroundPackage;

    private AccessibilityMonitor(AccessibilityService service) {
        this.service = service;
    }

    public static synchronized void register(AccessibilityService service) {
        instance = new AccessibilityMonitor(service);
    }

    public static synchronized void unregister() {
        instance = null;
    }

    public static synchronized AccessibilityMonitor getInstance() {
        return instance;
    }

    public CharSequence getForegroundPackage() {
        return foregroundPackage;
    }

    public void onEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            foregroundPackage = event.getPackageName();
        }
    }
}
