package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The time of the last unlock-count report, kept in the statistics preferences. */
public class StatisticsStore {

    private final SharedPreferences prefs;

    public StatisticsStore(Context context) {
        prefs = context.getSharedPreferences("statistics_store", Context.MODE_PRIVATE);
    }

    public long getLastReportTime() {
        return prefs.getLong("last_report_time", 0L);
    }

    public void updateReportTime() {
        prefs.edit().putLong("last_report_time", System.currentTimeMillis()).apply();
    }

    public void close() {
    }
}
