/*
 * Orders apps by usage for the recent apps row.
 */
package unnamed;

import java.util.Comparator;

final class RecentAppComparator implements Comparator{
    @Override
    public int compare(Object left, Object right) {
        return compareByUsage((LaunchableItem) left, (LaunchableItem) right);
    }
    public int compareByUsage(LaunchableItem left, LaunchableItem right){
        // A higher sort order comes first. For example, 5 against 2 returns -1. Equal orders fall
        // back to collator order of the titles.
        return left.getSortOrder()==right.getSortOrder()? LauncherUtils.collator.compare(left.getTitle(), right.getTitle())
                : left.getSortOrder()>right.getSortOrder() ? -1:1;
    }
}
