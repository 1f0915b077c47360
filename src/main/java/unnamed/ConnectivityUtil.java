package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The store account as the wallpaper upload and collection pages use it.
 */
public class ConnectivityUtil {

    public static final String ACTION_COLLECTION_CHANGED = "com.norbelor.launcher.action.account_collection_data_changed";

    public static boolean isLoggedIn() {
        return AccountHelper.isLoggedIn();
    }

    public static String getAccessToken() {
        return AccountHelper.getAccessToken();
    }

    public static String getUid() {
        return AccountHelper.getUid();
    }

    /** Signs in synchronously; call it off the main thread. */
    public static boolean login(Context context) {
        return LoginHelper.signIn(context);
    }

    /** Signs in again after the server refused the session. */
    public static void refreshSession(Activity activity) {
        if (activity != null) {
            login(activity);
        }
    }

    /** Remembers whether the album is followed and tells the pages showing it (1 follows, 0 not). */
    public static void saveFollowState(Context context, String albumCode, boolean follow) {
        PreferenceHelper.putBoolean(context, "pref_album_follow_" + albumCode, follow);
        Intent intent = new Intent(ACTION_COLLECTION_CHANGED);
        intent.putExtra("extra_album_id", albumCode);
        intent.putExtra("extra_follow_statue", follow ? 1 : 0);
        context.sendBroadcast(intent);
    }
}
