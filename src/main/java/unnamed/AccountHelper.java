package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norbelor.launcher.App;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The store account: whether one is signed in (AccountInfo with a uid), its tokens for store
 * requests, and its profile (name, avatar, counts) fetched from the account server.
 */
public class AccountHelper {

    static final String ACCOUNT_URL = "http://account.theme-store.example/account/";
    public static final String ACTION_ACCOUNT_CHANGED = "com.norbelor.launcher.action.login_status_changed";

    private static AccountInfo account() {
        return AccountInfo.getAccount(App.getInstance());
    }

    /** Accounts need network sign-in, which the store offers everywhere. */
    public static boolean isSupported(Activity activity) {
        return true;
    }

    public static boolean isAvailable(Context context) {
        return true;
    }

    public static boolean isLoggedIn(AccountInfo account) {
        return account != null && account.hasHolaUid();
    }

    public static boolean isLoggedIn(Context context) {
        return isLoggedIn(AccountInfo.getAccount(context));
    }

    public static boolean isLoggedIn() {
        return isLoggedIn(account());
    }

    public static boolean hasAccount() {
        return isLoggedIn();
    }

    public static boolean hasAccount(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isSignedIn() {
        return isLoggedIn();
    }

    public static boolean isSignedIn(Context context) {
        return isLoggedIn(context);
    }

    /** The dice rank board needs an account. */
    public static boolean isRankEnabled(Activity activity) {
        return isLoggedIn(activity);
    }

    public static boolean hasRank() {
        return isLoggedIn();
    }

    public static boolean isTaskCenterEnabled(Context context) {
        return isLoggedIn(context);
    }

    public static boolean canShowDiceBox(Context context) {
        return isAvailable(context);
    }

    public static String getAccessToken() {
        return account().holaAccessToken;
    }

    public static String getUid() {
        return account().holaUid;
    }

    public static String getOpenId() {
        return account().facebookOpenId;
    }

    public static String getOpenToken() {
        return account().facebookAccessToken;
    }

    /** GET from the account server with the account's uid and token; null on failure. */
    static String request(String path) {
        try {
            String url = ServerSetting.url(ACCOUNT_URL + path + "?uid=" + LauncherUtils.urlEncode(getUid())
                    + "&accessToken=" + LauncherUtils.urlEncode(getAccessToken()));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                return FileUtils3.readTextStream(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The backup record of the account, as the server's JSON text. */
    public static String getBackupInfo(Context context) {
        return request("backup");
    }

    /**
     * Reads name, avatar url and counts from the server into the account; false when the request
     * fails.
     */
    public static boolean refreshStats(Context context, AccountInfo account) {
        String resp = request("profile");
        if (TextUtils.isEmpty(resp)) {
            return false;
        }
        try {
            JSONObject o = new JSONObject(resp);
            account.setName(context, o.optString("name"));
            account.setAvatarUrl(context, o.optString("avatar"));
            account.setSongCount(context, o.optString("scount", "0"));
            account.setWorkCount(context, o.optString("wcount", "0"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void updateAccount(Context context, AccountInfo account, boolean notify) {
        if (refreshStats(context, account != null ? account : AccountInfo.getAccount(context)) && notify) {
            context.sendBroadcast(new Intent(ACTION_ACCOUNT_CHANGED));
        }
    }

    /** After a sign-in: fetch the profile on a worker thread and tell listeners. */
    public static void refreshAccount(final Activity activity) {
        final Context context = activity.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                updateAccount(context, null, true);
            }
        }.start();
    }

    public static void syncAccount(Activity activity) {
        refreshAccount(activity);
    }

    /** Signs in again when the server refused the token. */
    public static void refreshToken(Activity activity) {
        if (!isLoggedIn(activity)) {
            activity.startActivity(new Intent(activity, com.norbelor.launcher.features.account.LoginActivity.class));
        } else {
            LoginHelper.signIn(activity);
        }
    }

    /** Downloads the avatar into the account's store; the caller shows it. Blocks. */
    public static void downloadAvatar(Context context, AccountInfo account, ImageView view) {
        String url = account.getAvatarUrl(context);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            try {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileUtils3.copy(in, out);
                Bitmap bmp = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
                if (bmp != null) {
                    account.setAvatarBitmap(context, bmp);
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
        }
    }

    /** Shows the account's avatar in view, downloading it first when none is stored. Blocks. */
    public static void loadAvatar(final Activity activity, AccountInfo account, final ImageView view) {
        Bitmap bmp = account.getAvatarBitmap(activity);
        if (bmp == null) {
            downloadAvatar(activity, account, view);
            bmp = account.getAvatarBitmap(activity);
        }
        final Bitmap shown = bmp;
        if (shown != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setImageBitmap(shown);
                }
            });
        }
    }
}
