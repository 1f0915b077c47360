/*
 * Fetches an app's detail page on a background thread and shows it in the AppDetailActivity's web
 * view. doInBackground downloads from the app's detailUrl and passes the text through
 * parseDetailHtml; any exception leaves the result null. onPostExecute does nothing if the
 * activity is finishing. Otherwise a null or empty result closes the activity and shows a toast,
 * and a valid result is loaded into the web view if the detail view exists.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.component.apps.activity.AppDetailActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppDetailLoadTask extends BackgroundTask<Void, Void, String> {

	final AppDetailActivity activity;

	private AppDetailLoadTask(AppDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The second argument is ignored.
	 */
	public AppDetailLoadTask(AppDetailActivity activity, Object object) {
		this(activity);
	}

	@Override
	protected String doInBackground(Void... params) {
		String html = null;
		try {
			String raw = new LauncherHttpClient(this.activity.getApplicationContext()).getString4(AppDetailActivity.getApp(this.activity).detailUrl, null);
			html = AppDetailActivity.parseDetailHtml(this.activity, raw);
		} catch (Exception ex) {
            /*do nothing*/
		}
		return html;
	}

	@Override
	protected void onPostExecute(String html) {
		if (!this.activity.isFinishing()) {
			if (TextUtils.isEmpty(html)) {
				this.activity.finish();
				ToastUtils.show(this.activity, R.string.a5m);
				return;
			}
			if (AppDetailActivity.getDetailView(this.activity) != null) {
				AppDetailActivity.getWebView(this.activity).loadDataWithBaseURL("", html, "text/html", "utf-8", "");
			}
		}
	}
}
