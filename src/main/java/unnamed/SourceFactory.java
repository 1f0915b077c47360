/*
 * Creates a new list of the three quick-access sources in a fixed order: default, most used, then
 * recent. Each call makes fresh instances.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SourceFactory extends QuickAccessSource {

    public static ArrayList<QuickAccessSource> createSources() {
        ArrayList<QuickAccessSource> sources = new ArrayList<QuickAccessSource>();
        sources.add(new DefaultSource());
        sources.add(new MostUsedSource());
        sources.add(new RecentSource());
        return sources;
    }
}
