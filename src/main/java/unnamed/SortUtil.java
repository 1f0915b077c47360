/*
 * Builds comparators over DiyButtonSprite that order by getIndex or getUnitIndex, ascending, or
 * descending by swapping the arguments.
 */
package unnamed;

import java.util.Comparator;

public class SortUtil {
    /**
     * The public form always orders by getIndex; unit ordering is reachable only through the
     * private overload.
     */
    public static Comparator<DiyButtonSprite> createComparator(final boolean descending) {
        return createComparator(false, descending);
    }

    private static Comparator<DiyButtonSprite> createComparator(boolean unit, final boolean descending) {
        final boolean byUnit = unit;
        return new Comparator<DiyButtonSprite>() {
            @Override
            public int compare(DiyButtonSprite a, DiyButtonSprite b) {
                if (descending) {
                    if (byUnit) {
                        return SortUtil.compareInts(b.getUnitIndex(), a.getUnitIndex());
                    }
                    return SortUtil.compareInts(b.getIndex(), a.getIndex());
                } else if (byUnit) {
                    return SortUtil.compareInts(a.getUnitIndex(), b.getUnitIndex());
                } else {
                    return SortUtil.compareInts(a.getIndex(), b.getIndex());
                }
            }
        };
    }

    /**
     * Returns -1, 0 or 1 by comparison rather than subtraction, so extreme values cannot overflow,
     * e.g. compareInts(Integer.MIN_VALUE, 1) is -1.
     */
    public static int compareInts(int left, int right) {
        if (left < right) {
            return -1;
        }
        return left == right ? 0 : 1;
    }
}
