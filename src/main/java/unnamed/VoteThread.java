/*
 * Background thread that posts a single vote as a form with code, user id, direction, type and
 * pid, plus the account uid when signed in. Any Throwable is swallowed, so the caller learns
 * nothing of the outcome.
 */
package unnamed;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class VoteThread extends Thread {
  final VoteHelper outer;
  final String type;
  final String code;
  final boolean isUp;

  VoteThread(VoteHelper outer, String type, String code, boolean isUp) {
    this.outer = outer;
    this.type = type;
    this.code = code;
    this.isUp = isUp;
  }

  @Override
  public void run() {
    try {
      // A null type, which VoteHelper produces for unsupported resource types, sends nothing.
      if (type != null) {
        LauncherHttpClient client = new LauncherHttpClient(outer.context);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("userId", UserUtils.getUserId(outer.context) + ""));
        // Direction is encoded as 1 for up and 2 for down.
        params.add(new BasicNameValuePair("vote", isUp ? "1" : "2"));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("pid", AppInfo4.getPid(outer.context)));
        if (AccountHelper.isSignedIn()) {
          params.add(new BasicNameValuePair("uid", AccountInfo.getAccount(App.getInstance()).holaUid));
        }
        client.postFormWithHeaders("http://a.theme-store.example/votes/operate", params, false, null, null);
        // After a type 3 vote, which VoteHelper uses for wallpapers, the account is refreshed
        // through AccountHelper.updateAccount.
        if ("3".equals(type)) {
          AccountHelper.updateAccount(outer.context, null, false);
        }
      }
    } catch (Throwable e) {
    }
  }
}
