package unnamed;

import android.content.Context;

/**
 * The signed-in store account as the request builders put it into their URLs.
 */
public class UserUtils {

    public static boolean isLoggedIn(Context context) {
        return AccountHelper.isLoggedIn(context);
    }

    public static boolean isSignedIn(Context context) {
        return AccountHelper.isLoggedIn(context);
    }

    public static boolean hasUid(Context context) {
        return AccountHelper.isLoggedIn(context);
    }

    /** The account's uid, or "" when nobody is signed in. */
    public static String getUserId(Context context) {
        AccountInfo account = AccountInfo.getAccount(context);
        return AccountHelper.isLoggedIn(account) ? account.holaUid : "";
    }

    /** As getUserId, URL-encoded when encoded is true. */
    public static String getUserId(Context context, boolean encoded) {
        return encoded ? LauncherUtils.urlEncode(getUserId(context)) : getUserId(context);
    }

    public static String getUid(Context context) {
        return getUserId(context);
    }

    public static String getAccountId(Context context) {
        return getUserId(context);
    }

    /** The statistics uid saved with the account's last backup. */
    public static String getStatUid(Context context) {
        return AccountInfo.getAccount(context).getBackupStatUid(context);
    }
}
