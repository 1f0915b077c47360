/*
 * Orders items by title using LauncherUtils' shared collator.
 */
package unnamed;

import java.util.Comparator;

final class TitleComparator
		implements Comparator<LaunchableItem> {
	public final int compare(LaunchableItem lhs, LaunchableItem rhs) {
		return LauncherUtils.collator.compare(lhs.getTitle(), rhs.getTitle());
	}
}
