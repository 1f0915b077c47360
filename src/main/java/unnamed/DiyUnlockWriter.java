package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored unlock state of the lock screen: whether the DIY unlock is on, the unlock count, the
 * gesture pattern saved under an id, and whether an emergency unlock is pending. Writes are kept
 * until commit, save, close or finish.
 */
public class DiyUnlockWriter {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public DiyUnlockWriter(Context context) {
        prefs = context.getSharedPreferences("diy_unlock", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setEnabled(boolean enabled) {
        editor.putBoolean("enabled", enabled);
    }

    /** True while the DIY unlock is on, which it is until set off. */
    public boolean isReady() {
        return prefs.getBoolean("enabled", true);
    }

    public int readCount() {
        return prefs.getInt("unlock_count", 0);
    }

    public void writeCount(int count) {
        editor.putInt("unlock_count", count);
    }

    /** The pattern saved under the id, or "" when none is. */
    public String readPattern(Context context, int id) {
        return prefs.getString("pattern_" + id, "");
    }

    public void savePattern(Context context, String pattern, int id) {
        editor.putString("pattern_" + id, pattern);
    }

    public boolean isUnlockPending() {
        return prefs.getBoolean("unlock_pending", false);
    }

    public void setUnlockPending(boolean pending) {
        editor.putBoolean("unlock_pending", pending);
    }

    public void commit() {
        editor.commit();
    }

    public void save() {
        editor.commit();
    }

    public void close() {
        editor.commit();
    }

    public void finish() {
        editor.commit();
    }
}
