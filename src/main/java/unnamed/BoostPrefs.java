/*
 * Static accessors over the pref_boost preferences for task clearing: the last recent-clear time,
 * a bitmask of clear locks with a timestamp for each lock, the boost mode flag, and the downloaded
 * animation file. Callers take a lock with addLock and later call releaseLocks. Both rewrite
 * pref_task_clear_simultaneously, which records whether another lock was still held. The lock
 * methods are synchronized on the class and commit synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.io.File;

import org.json.JSONObject;

public class BoostPrefs {
	public static synchronized void clearRecent(Context context) {
		getPrefs(context).edit().putLong("pref_taskmanager_recent_clear_time", System.currentTimeMillis()).commit();
	}

	public static synchronized long getRecentClearTime(Context context) {
		return getPrefs(context).getLong("pref_taskmanager_recent_clear_time", 0);
	}

	// Drops the given lock bits plus any other lock held for more than a minute; true when no lock remains
	public static synchronized boolean releaseLocks(Context context, int flag) {
		final SharedPreferences prefs = BoostPrefs.getPrefs(context);
		int locks = prefs.getInt("pref_task_clear_lock", 0);
		int newLocks = locks & ~flag;

		if(newLocks != 0) {
			long recent = System.currentTimeMillis();
			// Only bits 1 and 2 are checked for staleness. For example, locks 0b11 with flag 1
			// leave 0b10, and bit 2 is also dropped if it was taken more than 60 seconds ago.
			for(long l = 0; l < 2; l++) {
				final int mask = 1 << l;
				if((locks & mask) != 0) {
					long time = prefs.getLong("pref_task_clear_lock_with_" + mask, 0);
					if(recent - time > 60 * 1000) {
						newLocks &= ~mask;
					}
				}
			}
		}

		// Writes only when something changed, so a call that releases nothing leaves the stored
		// flags as they were.
		if(locks != newLocks) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pref_task_clear_lock", newLocks);
			editor.putBoolean("pref_task_clear_simultaneously", newLocks != 0);
			editor.commit();
			locks = newLocks;
		}

		return locks == 0;
	}

	public static synchronized void addLock(Context context, int flag) {
		long now = System.currentTimeMillis();
		final int locks = getPrefs(context).getInt("pref_task_clear_lock", 0);
		final SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("pref_task_clear_lock", locks | flag);
		editor.putLong("pref_task_clear_lock_with_" + flag, now);
		// Simultaneous means some other lock bit was already held when this one was added.
		editor.putBoolean("pref_task_clear_simultaneously", (locks & ~flag) != 0);
		editor.commit();
	}

	public static synchronized boolean isClearSimultaneously(Context context) {
		return getPrefs(context).getBoolean("pref_task_clear_simultaneously", false);
	}

	/**
	 * Whether the boost float leads to Boost+ (its header shown); off unless set.
	 */
	public static boolean isBoostMode(Context context) {
		return getPrefs(context).getBoolean("pref_boost_mode", false);
	}

	public static SharedPreferences getPrefs(Context context) {
		return PreferenceHelper.getPreferences(context, "pref_boost", 0);
	}

	public static void refreshAnimationConfig(Context context) {
		if(CommonConfigManager.isKeyNew(context, "boostanim")) {
			CommonConfigManager.fetchAsync(context.getApplicationContext(), "boostanim", new AnimationConfigCallback());
		}
	}

	public static File getAnimationFile(Context context) {
		final boolean exist = PreferenceHelper.getBoolean2(context, "pref_boost", "pref_taskmanager_animation_resource_exist", false);
		final String url = PreferenceHelper.getString2(context, "pref_boost", "pref_taskmanager_animation_resource_url", null);

		// Returns null unless the last download succeeded and a URL is recorded. Whether the file
		// exists on disk is not checked.
		if(!exist || url == null) {
			return null;
		}

		return new File(StoragePaths.getLaunchTestPath("boost"), "boostanim");
	}

	public static int getRuntimeColor(Context context) {
		final String config = CommonConfigManager.getLocalConfig(context);
		try {
			JSONObject root = new JSONObject(config);
			JSONObject cfg = root.getJSONObject("boost");
			// Returns 0 when the flag is not 1, when the boost block or color is missing, or when
			// parsing fails.
			if(cfg.optInt("flag") == 1) {
				return Color.parseColor(cfg.getString("runtimeColor"));
			}
		} catch(Exception e) {
		}

		return 0;
	}
}
