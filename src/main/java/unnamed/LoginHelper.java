package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Signs the device in at the account server's sign-in endpoint and stores the returned account;
 * the result arrives on the main thread in onLoginResult.
 */
public abstract class LoginHelper {

    static final String LOGIN_URL = AccountHelper.ACCOUNT_URL + "login";

    protected final Activity activity;

    public LoginHelper(Activity activity) {
        this.activity = activity;
    }

    public abstract void onLoginResult(boolean success);

    public void start() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final boolean success = signIn(activity);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(success);
                    }
                });
            }
        }.start();
    }

    /** No other activity takes part in this sign-in, so results are not for it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs in synchronously and stores the account; false when the server refuses. */
    static boolean signIn(android.content.Context activity) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.url(LOGIN_URL)).openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(("deviceId=" + LauncherUtils.urlEncode(AccountUtils.getDeviceId(activity))).getBytes("UTF-8"));
                out.close();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                JSONObject o = new JSONObject(FileUtils3.readTextStream(conn.getInputStream()));
                AccountInfo account = new AccountInfo(o.optString("openId"), o.optString("openToken"),
                        o.optString("uid"), o.optString("accessToken"));
                if (!account.hasHolaUid()) {
                    return false;
                }
                AccountInfo.saveAccount(activity, account);
                activity.sendBroadcast(new Intent(AccountHelper.ACTION_ACCOUNT_CHANGED));
                return true;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
