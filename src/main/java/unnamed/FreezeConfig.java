/*
 * Tracks a per-key freeze period whose start and length are persisted through CategoryStore2.
 * isActive reports whether now lies inside it, extendBackoff opens a new, longer period, and reset
 * clears it; step and max come from the config entry in seconds.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class FreezeConfig {

    private long startTime;
    private long duration;
    private long maxMs;
    private long stepMs;
    private boolean enabled = false;
    private String key;
    private Context appContext;

    public FreezeConfig(Context context, JSONObject config, String key) {
        if (config != null) {
            this.appContext = context.getApplicationContext();
            this.key = key;
            // Only enable equal to 1 turns it on; a null config leaves it disabled, so isActive
            // and extendBackoff do nothing.
            this.enabled = config.optInt("enable", 0) == 1;
            this.stepMs = config.optLong("step") * 1000;
            this.maxMs = config.optLong("max") * 1000;
            this.startTime = CategoryStore2.getFreeTime(context, key);
            this.duration = CategoryStore2.getFreeDay(context, key);
        }
    }


    public boolean isActive() {
        if (enabled) {
            long now = System.currentTimeMillis();
            // Strict bounds: with start 0 and length 0, the reset state, this is never true.
            return now > startTime && now < startTime + duration;
        }
        return false;
    }

    public void reset() {
        // Skips storage writes when nothing is set.
        if (startTime != 0 || duration != 0) {
            startTime = 0;
            duration = 0;
            CategoryStore2.saveFreeTime(appContext, key, 0);
            CategoryStore2.saveFreeDay(appContext, key, 0);
        }
    }

    // Starts a new freeze period, doubling its length up to the configured maximum
    public void extendBackoff() {
        // With step 60 s and max 600 s, successive calls give 60, 120, 240, 480, then 600 seconds;
        // the length persists after a period ends, so doubling continues until reset.
        if (enabled && !isActive()) {
            startTime = System.currentTimeMillis();
            if (duration < stepMs) {
                duration = stepMs;
            } else {
                duration *= 2;
            }
            if (duration > maxMs) {
                duration = maxMs;
            }
            CategoryStore2.saveFreeTime(appContext, key, startTime);
            CategoryStore2.saveFreeDay(appContext, key, duration);
        }
    }
}
