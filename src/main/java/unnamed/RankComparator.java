/*
 * Orders items by getItemId2 descending, breaking ties by title through LauncherUtils' collator.
 */
package unnamed;

import java.util.Comparator;

final class RankComparator
		implements Comparator<LaunchableItem> {
	public final int compare(LaunchableItem lhs, LaunchableItem rhs) {
		if (lhs.getItemId2() == rhs.getItemId2()) {
			return LauncherUtils.collator.compare(lhs.getTitle(), rhs.getTitle());
		} else if (lhs.getItemId2() > rhs.getItemId2()) {
			return -1;
		} else {
			return 1;
		}
	}
}
