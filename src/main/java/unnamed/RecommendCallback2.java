/*
 * Collects up to limit recommendations for one consumer. It drops duplicates by package name and
 * drops any package in the seed set given at construction. Subclasses receive onFinished when
 * loading ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RecommendCallback2 {
    private Set<String> initialPackages;
    private Set<String> seenPackages;
    private int limit;
    private List<RecommendApp> results;

    public RecommendCallback2(int limit, Set<String> seen) {
        this.limit = limit;
        initialPackages = new HashSet<String>();
        seenPackages = new HashSet<String>();
        results = new ArrayList<RecommendApp>();
        if (seen != null) {
            initialPackages.addAll(seen);
            seenPackages.addAll(seen);
        }
    }

    /**
     * Restores the seed set and empties results so that a refill starts from scratch; RecommendJob
     * calls this before reloading each callback.
     */
    final void resetSeen() {
        seenPackages.clear();
        seenPackages.addAll(initialPackages);
        results.clear();
    }

    /**
     * Returns true once the limit is reached, which lets callers stop paging. Null entries are
     * skipped and a null list counts as empty. With limit 2 and seen {a}, the input [a, b, b, c]
     * adds b, skips the second b, adds c and returns true.
     */
    boolean addResults(List<RecommendApp> incoming) {
        if (results == null) {
            results = new ArrayList<RecommendApp>();
        }
        if (results != null && results.size() >= limit) {
            return true;
        }
        List<RecommendApp> newApps = incoming == null ? new ArrayList<RecommendApp>() : incoming;
        for (RecommendApp app : newApps) {
            if (app == null) {
                continue;
            }
            if (!seenPackages.contains(app.getPackageName())) {
                seenPackages.add(app.getPackageName());
                results.add(app);
                if (results.size() == limit) {
                    return true;
                }
            }
        }
        return false;
    }

    public abstract void onFinished(boolean hasResults);

    public List<RecommendApp> getResults() {
        return results;
    }
}
