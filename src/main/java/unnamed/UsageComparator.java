/*
 * Orders items by item type, higher types first (type 2 before type 1). Items of the same type are
 * ordered by title using the shared collator.
 */
package unnamed;

import java.util.Comparator;

final class UsageComparator implements Comparator {
    public int compare(Object o1, Object o2) {
	return compareByUsage((LaunchableItem) o1, (LaunchableItem) o2);
    }

    public int compareByUsage(LaunchableItem h1, LaunchableItem h2) {
	return h1.getItemType() == h2.getItemType() ?
		LauncherUtils.collator.compare(h1.getTitle(), h2.getTitle()) :
		(h2.getItemType() - h1.getItemType());
    }
}
