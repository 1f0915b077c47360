/*
 * Static helpers that build explicit intents and start the lock screen, the launcher, the guard
 * lock screen for a detected app, and a picks screen. Each helper starts the activity directly
 * from the context it is given.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.privacyace.GuardLockActivity;
import com.norbelor.launcher.features.privacyace.LockActivity;
import com.norbelor.launcher.widget.picks.PicksActivity;

public class LockLauncher {

	public static void startLockActivity(Context context) {
		startLockActivity(context, true);
	}

	public static void startLockActivity(Context context, boolean newTask) {
		Intent intent = new Intent(context, LockActivity.class);
		// Starting from a non-activity context such as a service needs FLAG_ACTIVITY_NEW_TASK, so
		// pass false only from an activity.
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	/** Opens the activity's options menu. */
	public static void showMenu(android.app.Activity activity) {
		activity.openOptionsMenu();
	}

	public static void startLauncher(Context context) {
		Intent intent = new Intent(context, Launcher.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startGuardLockActivity(Context context, String lockedAppPackage, String lockedAppClass) {
		Intent intent = new Intent(context, GuardLockActivity.class);
		intent.putExtra("LOCK_TYPE", 0);
		intent.putExtra("extra_src", "extra_src_detect_service");
		// Joins package and class with a slash, e.g. "com.example" and "Main" give
		// "com.example/Main".
		intent.putExtra("extra_pkg_name", lockedAppPackage + "/" + lockedAppClass);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// With NEW_TASK, CLEAR_TASK clears the target's existing task before it starts, and
		// EXCLUDE_FROM_RECENTS keeps the screen out of the recents list.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startPicksActivity(Context context){
		// A null context is ignored instead of throwing.
		if (context != null) {
			// Names PicksActivity through an explicit component in a fixed package rather than the
			// caller's package.
			Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", PicksActivity.class.getName()));
			intent.putExtra("extra_external", true);
			context.startActivity(intent);
		}
	}

	public static void startLockActivityForUnlockType(Context context){
		Intent i = new Intent(context, LockActivity.class);
		// Unlike the other lock-screen helpers, this one adds no new-task flag, so the context
		// should be an activity.
		i.putExtra("want_to_which_lock_type", 1);
		context.startActivity(i);
	}
}
