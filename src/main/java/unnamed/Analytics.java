package unnamed;

import android.content.Context;

/**
 * Event codes of the popups, ads and rating screens, handed on to StatReporter.
 */
public class Analytics {

    public static void report(Context context, String code) {
        StatReporter.reportAction(code);
    }

    public static void reportEvent(Context context, String code) {
        StatReporter.reportAction(code);
    }

    public static void logEvent(Context context, String code) {
        StatReporter.reportAction(code);
    }

    public static void logEvent(String category, String action, String label) {
        StatReporter.reportEvent(category + "/" + action, label);
    }

    /** A popup on the launcher was closed without its action. */
    public static void onPopupDismiss(Context launcher) {
        StatReporter.reportAction("popup_dismiss");
    }

    /** The user kept the theme the popup offered to change. */
    public static void reportKept(Context launcher) {
        StatReporter.reportAction("theme_kept");
    }
}
