/*
 * Sorts hours of the day into three periods, each covering an inclusive range of hours.
 */
package unnamed;

public enum DayPeriod {
    DAWN(0, 7),
    DAY(8, 17),
    NIGHT(18, 23);

    int startHour;
    int endHour;

    DayPeriod (int start, int end) {
        startHour = start;
        endHour = end;
    }

    public static DayPeriod fromHour(int hour) {
        for (DayPeriod period: DayPeriod.values()) {
            if (period.containsHour(hour))
                return period;
        }

        // Hours outside 0 to 23 match no period and give null.
        return null;
    }

    public boolean containsHour(int hour) {
        if (hour >= 24 || hour < 0)
            return false;

        boolean day;
        if (startHour < endHour) {
            day = startHour <= hour && endHour >= hour;
        } else {
            // Handles ranges that wrap past midnight, where start is above end; none of the
            // constants use it.
            day = startHour <= hour || endHour >= hour;
        }

        return day;
    }
}
