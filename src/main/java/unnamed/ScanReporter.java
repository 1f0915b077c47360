package unnamed;

/**
 * Counts a started scan (the lock scene's QR-code scan) as a statistics event.
 */
public class ScanReporter {

    public static void report(String action) {
        StatisticsAgent.trackEvent(action, 1, 1);
    }
}
