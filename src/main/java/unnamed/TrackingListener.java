/*
 * Supplies a tag for direct installs, records tracking events by category and hears about resolved
 * URLs.
 */
package unnamed;

public interface TrackingListener {
    String resolveTag(AppInfo2 app);

    void trackEvent(final String category, AppInfo2 app);

    void onUrlResolved(AppInfo2 app, String url);
}
