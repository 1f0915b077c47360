package unnamed;

/**
 * Reports an ad impression: the placement key and the ad's source.
 */
public class TrackingUtils {
	public static void report(String adKey, String source) {
		StatsTracker.logEvent("ad", adKey, "impression " + source);
	}
}
