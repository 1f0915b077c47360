package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.norbelor.launcher.features.privacyace.service.DetectService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UsageWatchThread extends AppWatchThread {
    final DetectService service;
    /**
     * Timestamps of MOVE_TO_FOREGROUND events already handled. Two events with the same timestamp
     * count as one.
     */
    List<Long> seenEventTimes = new ArrayList<Long>(100);
    List<Long> expiredEventTimes = new ArrayList<Long>(100);

    public UsageWatchThread(DetectService service, Context context) {
        super(service, context);
        this.service = service;
    }

    @Override
    void pollForegroundApp() {
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context
                .getSystemService(Context.USAGE_STATS_SERVICE);

        // The code below grabs app events from the last event window, syncs
        // those events up, determines if it should lock the current app based
        // on that list.

        Calendar beginCal = Calendar.getInstance();
        long endTime = beginCal.getTimeInMillis();
        // With a 5000 ms window and now at 100000, events from 95000 to 100000 are queried.
        beginCal.add(Calendar.MILLISECOND, -DetectService.getEventWindow());
        long beginTime = beginCal.getTimeInMillis();

        // Track what events we've seen already, so we don't process the lock
        // twice on the same event since it would lock the application even
        // after unlocking it.
        UsageEvents usageEvents;
        usageEvents = mUsageStatsManager.queryEvents(beginTime, endTime);
        while (usageEvents.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            if (usageEvents.getNextEvent(event)
                    && event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                if (seenEventTimes.contains(event.getTimeStamp())) continue;
                onAppChanged(event.getPackageName(), event.getClassName());
                // The timestamp is recorded after onAppChanged, so an event whose handling throws
                // is retried on the next poll.
                seenEventTimes.add(event.getTimeStamp());
            }
        }

        // Removes events that should no longer be tracked for duplicates.
        long currentTime = System.currentTimeMillis();
        // Expired times are gathered in a second list and removed afterwards, because removing
        // inside the for-each would throw ConcurrentModificationException.
        for (Long time : seenEventTimes) {
            if (time < currentTime - DetectService.getEventWindow()) {
                expiredEventTimes.add(time);
            }
        }
        for (Long expiredTime : expiredEventTimes) {
            // A Long argument selects remove(Object), so this removes by value, not by index.
            seenEventTimes.remove(expiredTime);
        }
        expiredEventTimes.clear();
    }
}
