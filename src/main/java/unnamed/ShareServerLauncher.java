package unnamed;

import android.content.Context;

/**
 * Called by LockerApp when the locker starts. No file of the project names a share server or
 * anything it would serve, so there is nothing to start; the call only logs.
 */
public class ShareServerLauncher {
    public static void startShareServer(Context context) {
        if (AppPaths2.debugEnabled) {
            Logger2.debug("FL.FLockerApp", "startShareServer " + context.getPackageName());
        }
    }
}
