package unnamed;

import android.text.TextUtils;

/**
 * Receives the resolved url and removes the timeout first so it cannot also fire. A non-empty url
 * goes to SuccessTask, an empty one to FailureTask; both are posted to the handler's thread for
 * dialog work.
 */
class UrlResultCallback implements ResultCallback {
    final AppInstaller outer;
    final Runnable timeout;
    final AppInfo2 app;

    UrlResultCallback(AppInstaller outer, Runnable timeout, AppInfo2 app) {
        this.outer = outer;
        this.timeout = timeout;
        this.app = app;
    }

    @Override
    public void onResult(final String url) {
        if (timeout != null)
            outer.handler.removeCallbacks(timeout);

        if (!TextUtils.isEmpty(url)) {
            if (outer.listener != null)
                outer.listener.onUrlResolved(app, url);

            new LauncherHttpClient(outer.activity).getAsync(
                    "http://o.ads.example/v1/gpurl.php?adid=" + app.getId() + "&gpurl=" + LauncherUtils.urlEncode(url), null, null);

            outer.handler.post(new SuccessTask(this, url));
        } else {
            if (outer.listener != null)
                outer.listener.trackEvent("A6", app);

            outer.handler.post(new FailureTask(this));
        }
    }
}
